/*
 * Inflates item_home_page_04 and exposes its RecyclerView and the tvModel5More and tvModel5Title
 * views as final fields. The three-argument inflate supplies the default binding component and
 * then defers to the four-argument form, which inflates through ViewDataBinding.inflateInternal.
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
 * Holds the list, title and "more" views of item_home_page_04, with no layout variables.
 */
public abstract class ItemHomePage04Binding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final TextView tvModel5More;
  public final TextView tvModel5Title;

  /**
   * Parameters map to fields by name, and every field is final, so once built the binding always
   * points at the same three views.
   */
  protected ItemHomePage04Binding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView tvModel5More, TextView tvModel5Title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvModel5More = tvModel5More;
    // As in the Impl mapping, slot 2 becomes tvModel5More and slot 1 becomes tvModel5Title.
    this.tvModel5Title = tvModel5Title;
  }


  /**
   * With attachToRoot true the inflated root is added to root; a RecyclerView adapter passes
   * false, and passes its parent only for layout parameters.
   */
  public static ItemHomePage04Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  public static ItemHomePage04Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on item_home_page_04 mapping to this class.
    return (ItemHomePage04Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_page_04, root, attachToRoot, component);
  }
}
