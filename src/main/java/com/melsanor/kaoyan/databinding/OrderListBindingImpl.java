/*
 * Wires the order-list screen and drives its included empty-state page. The constructor registers
 * the included binding as contained. invalidateAll, hasPendingBindings and executeBindings each
 * pass on to that child, so one call on this binding also covers it. No variables are bound here.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melsanor.kaoyan.R;

public class OrderListBindingImpl extends OrderListBinding {


  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // Slot 1, the content layout, includes one no_data_page layout, and its binding lands in slot
    // 2 of the seven-slot array.
    sIncludes.setIncludes(1, new String[] {"no_data_page"}, new int[] {2}, new int[] {R.layout.no_data_page});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.yingshi.benke.R.id.mImageBack, 3);
    sViewsWithIds.put(com.yingshi.benke.R.id.mTvTitle, 4);
    sViewsWithIds.put(com.yingshi.benke.R.id.mSmartRefreshLayout, 5);
    sViewsWithIds.put(R.id.mRvOrderList, 6);
  }

  private long dirtyFlags = -1;

  public OrderListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private OrderListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 leaves room for the included binding as local field 0.
    super(bindingComponent, root, 1, (ImageView) bindings[3],
        (NoDataPageBinding) bindings[2], (RecyclerView) bindings[6],
        (SmartRefreshLayout) bindings[5], (TextView) bindings[4]);
    // Marking the child as contained lets this binding drive its rebinds instead of the child
    // scheduling its own.
    this.setContainedBinding(this.mIncludeNoPage);

    this.layoutRoot = (ConstraintLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.layoutContent = (ConstraintLayout) bindings[1];
    this.layoutContent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    // The child is invalidated too, so a full refresh reaches the empty-state page.
    mIncludeNoPage.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the child counts as pending here, even when this binding's own flags are
    // clear.
    if (mIncludeNoPage.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeNoDataPage((NoDataPageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeNoDataPage(NoDataPageBinding NoDataPage, int fieldId) {
    // Field id 0 covers any change of the child, and it sets bit 0x1.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    // Runs the child's pass after clearing this binding's flags, so the empty-state page updates
    // in the same pass.
    executeBindingsOn(this.mIncludeNoPage);
  }

  private final ConstraintLayout layoutRoot;

  private final ConstraintLayout layoutContent;
}
