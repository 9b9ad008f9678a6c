/*
 * Binds the empty-state page with no variables and no observed fields. Each pass therefore only
 * clears the dirty flag, and the views keep whatever callers set on them directly.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;

public class NoDataPageBindingImpl extends NoDataPageBinding {


  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline, 1);
    // Slot 0 is the root layout, passed on as mLayoutNoData; the guideline and the text view are
    // found by these ids.
    sViewsWithIds.put(R.id.mTvNoDataPage, 2);
  }

  private long dirtyFlags = -1;

  public NoDataPageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NoDataPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (Guideline) bindings[1],
        (ConstraintLayout) bindings[0], (TextView) bindings[2]);
    // The root doubles as mLayoutNoData, so clearing its tag frees the root's tag.
    this.mLayoutNoData.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted, so this returns false for every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing to bind, clearing the flag is the whole pass, and hasPendingBindings returns
      // false afterwards.
      dirtyFlags = 0;
    }
  }

}
