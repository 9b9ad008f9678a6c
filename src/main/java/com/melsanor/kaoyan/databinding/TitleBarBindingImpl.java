/*
 * Builds the title bar binding by locating its views by id. It binds no variables and watches no
 * fields, so each pass only clears the dirty flag.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yingshi.benke.R;

public class TitleBarBindingImpl extends TitleBarBinding {


  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mImageBack, 1);
    sViewsWithIds.put(R.id.mTvTitle, 2);
    sViewsWithIds.put(com.melsanor.kaoyan.R.id._mImageBack, 3);
    // Slot 0 is the root layout; slots 1 to 4 hold the two back images, the title and the content
    // container, found by these ids.
    sViewsWithIds.put(com.melsanor.kaoyan.R.id.mPageContent, 4);
  }

  private long dirtyFlags = -1;

  public TitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private TitleBarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from argument order: slot 3 becomes imgBackAlt and slot 1 becomes
    // imgBack.
    super(bindingComponent, root, 0, (ImageView) bindings[3],
        (ImageView) bindings[1], (FrameLayout) bindings[4], (TextView) bindings[2]);

    this.layoutRoot = (ConstraintLayout) bindings[0];
    this.layoutRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit is enough for hasPendingBindings to report work until the next pass runs.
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
    // No variable ids exist, so every call returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass; no view is written.
      dirtyFlags = 0;
    }
  }

  private final ConstraintLayout layoutRoot;
}
