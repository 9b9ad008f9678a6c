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
public abstract class HomeOpenListBinding extends ViewDataBinding {
  public final TextView titleText;
  public final ConstraintLayout contentLayout;
  public final RecyclerView recyclerView;
  public final TextView moreText;

  protected HomeOpenListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, ConstraintLayout contentLayout, RecyclerView recyclerView, TextView moreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    // The fields are assigned in parameter order. The slot-to-field choice happens in the Impl
    // constructor.
    this.moreText = moreText;
  }


  public static HomeOpenListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.f.a());
  }


  @Deprecated
  public static HomeOpenListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_06 mapping to this class.
    return (HomeOpenListBinding)ViewDataBinding.a(inflater, R.layout.item_home_page_06, root, attachToRoot, component);
  }
}
