package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for the order list page: back button, title, refresh layout, recycler and an included
 * empty-page binding.
 */
public abstract class OrderListBinding extends ViewDataBinding {

  /**
   * noDataPage is a child binding, not a view; its views are reached through it.
   */
  protected OrderListBinding(Object bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, NoDataPageBinding noDataPage, RecyclerView rvOrderList,
      SmartRefreshLayout refreshLayout, TextView tvTitle) {
    super(bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.noDataPage = noDataPage;
    this.rvOrderList = rvOrderList;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  public final ImageView imgBack;

  public final NoDataPageBinding noDataPage;

  public final RecyclerView rvOrderList;

  public final SmartRefreshLayout refreshLayout;

  public final TextView tvTitle;
}
