/*
 * Declares the views of an order-submitted dialog: the product name and notes texts, ok and back
 * images, a QR image, other texts, and two Group views that show or hide sets of views together.
 * It also keeps the current OrderSubmitResult, which getResult reads and only a subclass's
 * setResult writes.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.entity.OrderSubmitResult;

public abstract class OrderSubmitDialogBinding extends ViewDataBinding {

  protected OrderSubmitDialogBinding(Object bindingComponent, View _root, int _localFieldCount,
      TextView tvNotes1, Group mGroupWx, Group mGroupWxImg, ImageView imgBack, TextView tvCopyWx,
      ImageView imgOk, ImageView imgQrCode, TextView tvEnterClaDetails, TextView mTvNotes,
      TextView tvOk, TextView tvProductName, TextView mTvWx) {
    super(bindingComponent, _root, _localFieldCount);
    this.tvNotes1 = tvNotes1;
    this.mGroupWx = mGroupWx;
    this.mGroupWxImg = mGroupWxImg;
    this.imgBack = imgBack;
    this.tvCopyWx = tvCopyWx;
    this.imgOk = imgOk;
    this.imgQrCode = imgQrCode;
    this.tvEnterClaDetails = tvEnterClaDetails;
    this.mTvNotes = mTvNotes;
    this.tvOk = tvOk;
    this.tvProductName = tvProductName;
    this.mTvWx = mTvWx;
  }

  /**
   * Returns the stored result, which is null until setResult is called.
   */
  public OrderSubmitResult getResult() {
    return orderSubmitResult;
  }

  public abstract void setResult(OrderSubmitResult result);

  /**
   * Written by setResult; executeBindings reads it to build the product-name text.
   */
  protected OrderSubmitResult orderSubmitResult;

  public final TextView tvNotes1;

  public final Group mGroupWx;

  public final Group mGroupWxImg;

  public final ImageView imgBack;

  public final TextView tvCopyWx;

  public final ImageView imgOk;

  public final ImageView imgQrCode;

  public final TextView tvEnterClaDetails;

  public final TextView mTvNotes;

  public final TextView tvOk;

  public final TextView tvProductName;

  public final TextView mTvWx;
}
