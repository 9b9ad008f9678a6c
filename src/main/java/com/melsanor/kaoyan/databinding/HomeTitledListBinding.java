package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

/**
 * Holds the list, title and "more" views of item_home_page_03. The layout declares no variables.
 */
public abstract class HomeTitledListBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final TextView titleText;
  public final TextView moreText;

  protected HomeTitledListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView titleText, TextView moreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    // The parameter named moreText receives slot 1, which is mapped from the title id in the Impl.
    // The field names differ from the ids.
    this.moreText = moreText;
  }


  public static HomeTitledListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.f.a());
  }


  @Deprecated
  public static HomeTitledListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_03 producing this class.
    return (HomeTitledListBinding)ViewDataBinding.a(inflater, R.layout.item_home_page_03, root, attachToRoot, component);
  }
}
