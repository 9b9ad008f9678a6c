/*
 * Abstract binding for the item_cla_details_product_01 layout, exposing its image, name,
 * sale-price and original-cost views and two variables, a ClaDetailsProductEntity and a
 * ProductClickListener. The getters return whatever the concrete subclass last stored through its
 * setters, and null before then. The static inflate methods inflate the layout through
 * ViewDataBinding.inflateInternal, which returns the concrete binding for that layout; the
 * three-argument form supplies DataBindingUtil's default component.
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
import com.melsanor.kaoyan.entity.ClaDetailsProductEntity;
import com.melsanor.kaoyan.ui.cladetails.adapter.ClaProductsAdapter.ProductClickListener;

public abstract class ItemClaDetailsProduct01Binding extends ViewDataBinding {
  public final ImageView ivImage;

  public final TextView mTvOriginalCost;

  public final TextView tvName;

  public final TextView tvSalePrice;

  protected ClaDetailsProductEntity mEntity;

  protected ProductClickListener mHandler;

  protected ItemClaDetailsProduct01Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivImage, TextView mTvOriginalCost, TextView tvName,
      TextView tvSalePrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.mTvOriginalCost = mTvOriginalCost;
    this.tvName = tvName;
    this.tvSalePrice = tvSalePrice;
  }

  public ClaDetailsProductEntity getEntity() {
    return mEntity;
  }

  public ProductClickListener getHandler() {
    return mHandler;
  }

  public abstract void setEntity(ClaDetailsProductEntity entity);

  public abstract void setHandler(ProductClickListener handler);

  @Deprecated
  public static ItemClaDetailsProduct01Binding inflate(LayoutInflater inflater,
      ViewGroup viewGroup, boolean attachToParent,
      Object component) {
    // When attachToParent is true the inflated root is added to viewGroup; either way viewGroup
    // supplies the layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_cla_details_product_01, viewGroup, attachToParent, component);
  }

  public static ItemClaDetailsProduct01Binding inflate(LayoutInflater inflater,
      ViewGroup viewGroup, boolean attachToParent) {
    return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
