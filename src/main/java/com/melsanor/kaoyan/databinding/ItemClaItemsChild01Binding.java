/*
 * Abstract binding for the item_cla_items_child_01 row. It exposes live and play status icons, an
 * arrow, course-name and play-status texts and a divider, plus three variables: a boxed Integer
 * position, a MultiClaModuleDataEntity and an ItemClickListener. The concrete subclass implements
 * the setters and stores values into the protected fields the getters read, so each getter returns
 * null until its setter has run. inflate builds the layout through ViewDataBinding.inflateInternal
 * with either a given component or DataBindingUtil's default one.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity;
import com.melsanor.kaoyan.ui.cladetails.adapter.ClaItemsAdapter.ItemClickListener;

public abstract class ItemClaItemsChild01Binding extends ViewDataBinding {
  public final ImageView mImgLiveStatus;

  public final ImageView ivPlayStatus;

  public final ImageView ivArrow;

  public final TextView tvCourseName;

  public final TextView mTvPlayStatus;

  public final View viewDivider;

  /**
   * A boxed Integer, so it can be null; unboxing it into an int without a check would throw.
   */
  protected Integer mPosition;

  protected MultiClaModuleDataEntity mEntity;

  protected ItemClickListener mHandler;

  protected ItemClaItemsChild01Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView mImgLiveStatus, ImageView ivPlayStatus, ImageView ivArrow,
      TextView tvCourseName, TextView mTvPlayStatus, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mImgLiveStatus = mImgLiveStatus;
    this.ivPlayStatus = ivPlayStatus;
    this.ivArrow = ivArrow;
    this.tvCourseName = tvCourseName;
    this.mTvPlayStatus = mTvPlayStatus;
    this.viewDivider = viewDivider;
  }

  public Integer getPosition() {
    return mPosition;
  }

  public MultiClaModuleDataEntity getEntity() {
    return mEntity;
  }

  public ItemClickListener getHandler() {
    return mHandler;
  }

  public abstract void setPosition(Integer position);

  public abstract void setEntity(MultiClaModuleDataEntity entity);

  public abstract void setHandler(ItemClickListener handler);

  @Deprecated
  public static ItemClaItemsChild01Binding inflate(LayoutInflater inflater,
      ViewGroup viewGroup, boolean attachToParent,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_cla_items_child_01, viewGroup, attachToParent, component);
  }

  public static ItemClaItemsChild01Binding inflate(LayoutInflater inflater,
      ViewGroup viewGroup, boolean attachToParent) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
