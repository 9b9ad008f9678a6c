/*
 * Inflates item_home_page_01 and returns its binding, whose only exposed view is the BGABanner
 * held in a final field. The three-argument inflate fills in the default binding component and
 * forwards to the four-argument one, which goes through ViewDataBinding.inflateInternal.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.melsanor.kaoyan.R;

/**
 * Holds the banner view of the item_home_page_01 layout. The layout has no variables, so nothing
 * in it changes after inflation.
 */
public abstract class ItemHomePage01Binding extends ViewDataBinding {
  public final BGABanner banner;

  /**
   * The banner is looked up before this constructor runs and is stored once; _localFieldCount only
   * sizes ViewDataBinding's table of observed variables.
   */
  protected ItemHomePage01Binding(Object _bindingComponent, View _root, int _localFieldCount, BGABanner banner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
  }


  public static ItemHomePage01Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component for the plain overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  public static ItemHomePage01Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast holds only if this layout inflates to a ItemHomePage01Binding subclass.
    return (ItemHomePage01Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_page_01, root, attachToRoot, component);
  }
}
