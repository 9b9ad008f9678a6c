/*
 * Keeps the two views of an item layout, an image view and a name text view, as public final
 * fields set by the constructor after the ViewDataBinding superclass.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SkuItemBaseBinding extends ViewDataBinding {
  public final ImageView ivHomeSku;

  public final TextView tvHomeSkuName;

  protected SkuItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHomeSku, TextView tvHomeSkuName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHomeSku = ivHomeSku;
    this.tvHomeSkuName = tvHomeSkuName;
  }
}
