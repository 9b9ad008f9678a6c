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
public abstract class HomeBannerBinding extends ViewDataBinding {
  public final BGABanner banner;

  protected HomeBannerBinding(Object _bindingComponent, View _root, int _localFieldCount, BGABanner banner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
  }


  public static HomeBannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component for the plain overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.f.a());
  }


  @Deprecated
  public static HomeBannerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast holds only if this layout inflates to a HomeBannerBinding subclass.
    return (HomeBannerBinding)ViewDataBinding.a(inflater, R.layout.item_home_page_01, root, attachToRoot, component);
  }
}
