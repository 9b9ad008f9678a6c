/*
 * Inflates item_home_page_05 and exposes its TabRadioGroupLayout as the single final field
 * tabGroup. The short inflate fills in the default binding component and delegates to the
 * four-argument form, which calls ViewDataBinding.inflateInternal.
 */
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
public abstract class ItemHomePage05Binding extends ViewDataBinding {
  public final TabRadioGroupLayout tabGroup;

  /**
   * tabGroup is stored once here; _localFieldCount goes to ViewDataBinding to size its table of
   * observed variables.
   */
  protected ItemHomePage05Binding(Object _bindingComponent, View _root, int _localFieldCount, TabRadioGroupLayout tabGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabGroup = tabGroup;
  }


  public static ItemHomePage05Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }


  /**
   * Deprecated, yet the three-argument overload still routes through it, so removing it would
   * break that overload.
   */
  @Deprecated
  public static ItemHomePage05Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_05 producing this class.
    return (ItemHomePage05Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_page_05, root, attachToRoot, component);
  }
}
