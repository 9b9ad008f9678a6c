package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

/**
 * Holds the list, title and "more" views of item_home_page_04, with no layout variables.
 */
public abstract class HomeTitledGridBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final TextView titleText;
  public final TextView moreText;

  protected HomeTitledGridBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView titleText, TextView moreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    // As in the Impl mapping, slot 2 becomes titleText and slot 1 becomes moreText.
    this.moreText = moreText;
  }


  public static HomeTitledGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.f.a());
  }


  @Deprecated
  public static HomeTitledGridBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_04 mapping to this class.
    return (HomeTitledGridBinding)ViewDataBinding.a(inflater, R.layout.item_home_page_04, root, attachToRoot, component);
  }
}
