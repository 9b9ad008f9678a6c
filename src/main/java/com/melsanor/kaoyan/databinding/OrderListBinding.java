/*
 * Declares the views of an order-list screen: a back image, the included empty-state binding, the
 * order RecyclerView, a SmartRefreshLayout and a title text. All are final fields set once by the
 * constructor, so subclasses only supply them and callers reach each view directly.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class OrderListBinding extends ViewDataBinding {

  /**
   * mIncludeNoPage is a child binding, not a view; its views are reached through it.
   */
  protected OrderListBinding(Object bindingComponent, View _root, int _localFieldCount,
      ImageView mImageBack, NoDataPageBinding mIncludeNoPage, RecyclerView mRvOrderList,
      SmartRefreshLayout refreshLayout, TextView tvTitle) {
    super(bindingComponent, _root, _localFieldCount);
    this.mImageBack = mImageBack;
    this.mIncludeNoPage = mIncludeNoPage;
    this.mRvOrderList = mRvOrderList;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  public final ImageView mImageBack;

  public final NoDataPageBinding mIncludeNoPage;

  public final RecyclerView mRvOrderList;

  public final SmartRefreshLayout refreshLayout;

  public final TextView tvTitle;
}
