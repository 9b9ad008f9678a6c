/*
 * Fills the order-submitted dialog's product-name text from an OrderSubmitResult. setResult stores
 * the result and sets a dirty bit. The next executeBindings pass joins a string-resource prefix
 * with the product name and writes it to tvProductName. All other views are only located by id and
 * handed to the base class for callers to use.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melsanor.kaoyan.entity.OrderSubmitResult;
import com.yingshi.benke.R;

public class OrderSubmitDialogBindingImpl extends OrderSubmitDialogBinding {


  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mImgBack, 2);
    sViewsWithIds.put(com.melsanor.kaoyan.R.id.mTvEnterClaDetails, 3);
    sViewsWithIds.put(com.melsanor.kaoyan.R.id.mTvOk, 4);
    sViewsWithIds.put(com.melsanor.kaoyan.R.id.mImgOk, 5);
    sViewsWithIds.put(R.id.mTvNotes, 6);
    sViewsWithIds.put(com.melsanor.kaoyan.R.id.mImgQrCode, 7);
    sViewsWithIds.put(com.melsanor.kaoyan.R.id._mTvNotes1, 8);
    sViewsWithIds.put(com.melsanor.kaoyan.R.id.mImgCopyWx, 9);
    sViewsWithIds.put(R.id.mTvWx, 10);
    sViewsWithIds.put(com.melsanor.kaoyan.R.id.mGroupWxImg, 11);
    // Of the 13 slots, slot 0 is the root layout and slot 1 the tagged product-name text; slots 2
    // to 12 are located by these ids.
    sViewsWithIds.put(com.melsanor.kaoyan.R.id.mGroupWx, 12);
  }

  /**
   * Bits: 0x1 is the result and 0x2 a full invalidation.
   */
  private long dirtyFlags = -1;

  public OrderSubmitDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private OrderSubmitDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order. Slot 1 becomes tvProductName,
    // the only view a pass writes to.
    super(bindingComponent, root, 0, (TextView) bindings[8],
        (Group) bindings[12], (Group) bindings[11], (ImageView) bindings[2],
        (TextView) bindings[9], (ImageView) bindings[5], (ImageView) bindings[7],
        (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[4],
        (TextView) bindings[1], (TextView) bindings[10]);
    this.tvProductName.setTag(null);
    this.layoutRoot = (ConstraintLayout) bindings[0];
    this.layoutRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void setResult(OrderSubmitResult Result) {
    this.orderSubmitResult = Result;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable ids as this binding numbers them in notifyPropertyChanged.
    if (variableId == 1) {
      setResult((OrderSubmitResult) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    OrderSubmitResult orderSubmitResult = this.orderSubmitResult;

    java.lang.String productName = null;
    // Mask 0x3 means that either a new result or a full invalidation rebuilds the text.
    long dirtyFlagsJudge = dirtyFlags & 0x3L;
    if (dirtyFlagsJudge != 0) {
      if (orderSubmitResult != null) {
        productName = orderSubmitResult.getProductName();
      }

      // With a null result or a null name, the text reads the prefix followed by null. Example:
      // the name Math gives the prefix, then Math.
      productName = tvProductName.getResources().getString(com.melsanor.kaoyan.R.string._productName)+productName;
    }

    if (dirtyFlagsJudge != 0) {
      // The text is set only on a pass carrying one of those bits. Changes inside the same result
      // object therefore show only after another setResult call.
      TextViewBindingAdapter.setText(this.tvProductName, productName);
    }
  }

  private final ConstraintLayout layoutRoot;
}
