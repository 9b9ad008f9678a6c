/*
 * Gives typed access to the four views of the item_cla_items_parent_01 layout and to the position,
 * entity and handler variables bound into it. Either inflate method ends in
 * ViewDataBinding.inflateInternal with that layout id, and the three-argument form first fills in
 * the default binding component. Values go in through the abstract setters, which a concrete
 * subclass implements. The getters just read the protected fields, so each returns null until its
 * field is assigned.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.MultiClaDetailsRelatedEntity;
import com.melsanor.kaoyan.ui.cladetails.adapter.ClaDetailsAdapter.ChildToggleListener;

/**
 * Base for an expandable group row holding a nested list of child rows.
 */
public abstract class ItemClaItemsParent01Binding extends ViewDataBinding {
  public final RecyclerView mChildRv;

  public final ImageView ivArrow;

  public final TextView tvTitle;

  public final View viewDivider;

  /**
   * Boxed, so it may be null until set.
   */
  protected Integer mPosition;

  protected MultiClaDetailsRelatedEntity mEntity;

  protected ChildToggleListener mHandler;

  /**
   * The views arrive already found and go into final fields, so they never change for this
   * binding; _localFieldCount goes to ViewDataBinding, which sizes its table of observed variables
   * from it.
   */
  protected ItemClaItemsParent01Binding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView mChildRv, ImageView ivArrow, TextView tvTitle,
      View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mChildRv = mChildRv;
    this.ivArrow = ivArrow;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  public Integer getPosition() {
    return mPosition;
  }

  public MultiClaDetailsRelatedEntity getEntity() {
    return mEntity;
  }

  public ChildToggleListener getHandler() {
    return mHandler;
  }

  public abstract void setPosition(Integer position);

  public abstract void setEntity(MultiClaDetailsRelatedEntity entity);

  /**
   * The listener type suggests toggling children; these fields only hold it for the concrete
   * binding.
   */
  public abstract void setHandler(ChildToggleListener handler);

  /**
   * Deprecated overload; the layout resource picks the concrete subclass returned.
   */
  @Deprecated
  public static ItemClaItemsParent01Binding inflate(LayoutInflater inflater,
      ViewGroup viewGroup, boolean attachToParent,
      Object component) {
    // With attachToParent true the inflated root is added to viewGroup at once; with false,
    // viewGroup only supplies layout parameters, which is what a RecyclerView adapter must pass.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_cla_items_parent_01, viewGroup, attachToParent, component);
  }

  /**
   * Delegates with the app's default binding component.
   */
  public static ItemClaItemsParent01Binding inflate(LayoutInflater inflater,
      ViewGroup viewGroup, boolean attachToParent) {
    return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
