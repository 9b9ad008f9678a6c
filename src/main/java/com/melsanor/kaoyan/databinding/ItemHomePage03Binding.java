/*
 * Inflates item_home_page_03 and exposes a RecyclerView and two TextViews as final fields, with no
 * bound variables. The short inflate supplies the default binding component, then the
 * four-argument form inflates through ViewDataBinding.inflateInternal and casts the result.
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
 * Holds the list, title and "more" views of item_home_page_03. The layout declares no variables.
 */
public abstract class ItemHomePage03Binding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final TextView tvModel4More;
  public final TextView tvModel4Title;

  /**
   * Each view argument is stored once in the final field of the same name; _localFieldCount goes
   * to ViewDataBinding, which sizes its table of observed variables from it.
   */
  protected ItemHomePage03Binding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView tvModel4More, TextView tvModel4Title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvModel4More = tvModel4More;
    // The parameter named tvModel4Title receives slot 1, which is mapped from the title id in the Impl.
    // The field names differ from the ids.
    this.tvModel4Title = tvModel4Title;
  }


  /**
   * Lets callers skip the binding component; DataBindingUtil.getDefaultComponent returns whatever
   * was last set as the default, which may be null.
   */
  public static ItemHomePage03Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  public static ItemHomePage03Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_03 producing this class.
    return (ItemHomePage03Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_page_03, root, attachToRoot, component);
  }
}
