package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

/**
 * Holds the list and title views of item_home_page_02. No variables are declared, so only the
 * views are exposed.
 */
public abstract class HomeRecyclerBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final TextView titleText;

  protected HomeRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }


  public static HomeRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.f.a());
  }


  @Deprecated
  public static HomeRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_02 mapping to this binding class.
    return (HomeRecyclerBinding)ViewDataBinding.a(inflater, R.layout.item_home_page_02, root, attachToRoot, component);
  }
}
