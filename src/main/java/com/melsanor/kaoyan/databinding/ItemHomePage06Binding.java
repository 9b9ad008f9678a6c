/*
 * Inflates item_home_page_06 and exposes four views as final fields: the MTvTitle and moreText
 * TextViews, the ConstraintLayout contentLayout and a RecyclerView. The three-argument inflate
 * supplies the default binding component and forwards to the four-argument one, which inflates
 * through ViewDataBinding.inflateInternal.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

/**
 * Holds the views of item_home_page_06. Here contentLayout is the root view itself, passed from
 * slot 0.
 */
public abstract class ItemHomePage06Binding extends ViewDataBinding {
  public final TextView MTvTitle;
  /**
   * Typed as ConstraintLayout, so callers can set constraint-specific properties on it without a
   * cast.
   */
  public final ConstraintLayout contentLayout;
  public final RecyclerView recyclerView;
  public final TextView moreText;

  protected ItemHomePage06Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView MTvTitle, ConstraintLayout contentLayout, RecyclerView recyclerView, TextView moreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.MTvTitle = MTvTitle;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    // The fields are assigned in parameter order. The slot-to-field choice happens in the Impl
    // constructor.
    this.moreText = moreText;
  }


  /**
   * Callers that have no binding component of their own use this overload; the default component
   * may be null.
   */
  public static ItemHomePage06Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  public static ItemHomePage06Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_06 mapping to this class.
    return (ItemHomePage06Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_page_06, root, attachToRoot, component);
  }
}
