package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.entity.OrderSubmitResult;

/**
 * Binding for the order submit result dialog: notes, groups for the WeChat id and QR code, action
 * buttons and product name.
 */
public abstract class OrderSubmitDialogBinding extends ViewDataBinding {

  /**
   * The constructor parameters follow the generated order, not the on-screen order; callers use
   * the fields by name.
   */
  protected OrderSubmitDialogBinding(Object bindingComponent, View _root, int _localFieldCount,
      TextView tvNotes1, Group groupWx, Group groupWxImg, ImageView imgBack, TextView tvCopyWx,
      ImageView imgOk, ImageView imgQrCode, TextView tvEnterClaDetails, TextView tvNotes,
      TextView tvOk, TextView tvProductName, TextView tvWx) {
    super(bindingComponent, _root, _localFieldCount);
    this.tvNotes1 = tvNotes1;
    this.groupWx = groupWx;
    this.groupWxImg = groupWxImg;
    this.imgBack = imgBack;
    this.tvCopyWx = tvCopyWx;
    this.imgOk = imgOk;
    this.imgQrCode = imgQrCode;
    this.tvEnterClaDetails = tvEnterClaDetails;
    this.tvNotes = tvNotes;
    this.tvOk = tvOk;
    this.tvProductName = tvProductName;
    this.tvWx = tvWx;
  }

  public abstract void setResult(OrderSubmitResult result);

  /**
   * Holds the result bound by setResult; only its product name is shown.
   */
  protected OrderSubmitResult orderSubmitResult;

  public final TextView tvNotes1;

  public final Group groupWx;

  public final Group groupWxImg;

  public final ImageView imgBack;

  public final TextView tvCopyWx;

  public final ImageView imgOk;

  public final ImageView imgQrCode;

  public final TextView tvEnterClaDetails;

  public final TextView tvNotes;

  public final TextView tvOk;

  public final TextView tvProductName;

  public final TextView tvWx;
}
