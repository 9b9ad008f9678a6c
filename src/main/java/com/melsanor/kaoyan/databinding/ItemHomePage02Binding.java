/*
 * Inflates item_home_page_02 and exposes its RecyclerView and its tvModel2More view as final
 * fields. Both inflate methods end in ViewDataBinding.inflateInternal, and the three-argument one
 * only fills in the default binding component first.
 */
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
public abstract class ItemHomePage02Binding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  /**
   * Final like recyclerView, so a holder can read both fields once after inflation and reuse them
   * every time the row is bound.
   */
  public final TextView tvModel2More;

  protected ItemHomePage02Binding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView tvModel2More) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvModel2More = tvModel2More;
  }


  /**
   * With attachToRoot true the inflated root is added to root at once; inside a RecyclerView
   * adapter it must be false, with root passed only for layout parameters.
   */
  public static ItemHomePage02Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  public static ItemHomePage02Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_02 mapping to this binding class.
    return (ItemHomePage02Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_page_02, root, attachToRoot, component);
  }
}
