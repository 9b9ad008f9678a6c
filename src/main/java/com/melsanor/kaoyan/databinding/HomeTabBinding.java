package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.page.TabRadioGroupLayout;

/**
 * Holds the tab group of item_home_page_05. The layout has no variables.
 */
public abstract class HomeTabBinding extends ViewDataBinding {
  public final TabRadioGroupLayout tabGroup;

  protected HomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount, TabRadioGroupLayout tabGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabGroup = tabGroup;
  }


  public static HomeTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.f.a());
  }


  @Deprecated
  public static HomeTabBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_05 producing this class.
    return (HomeTabBinding)ViewDataBinding.a(inflater, R.layout.item_home_page_05, root, attachToRoot, component);
  }
}
