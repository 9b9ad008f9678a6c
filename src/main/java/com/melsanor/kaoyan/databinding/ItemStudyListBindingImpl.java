/*
 * Binds a study-list row from a StudyListEntityItem: the product name, a progress bar and a label
 * of studied count, separator and total. A click on the row calls the listener with that item.
 * setItem and setListener store their values and set dirty bits, and executeBindings redraws the
 * row only when the item changed or everything was invalidated. The click path reads both fields
 * at click time, so no rebind is needed when only the listener changes.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.callbacks.ClickForwarder;
import com.melsanor.kaoyan.entity.StudyListEntityItem;
import com.melsanor.kaoyan.ui.study.StudyListAdapter;

public class ItemStudyListBindingImpl extends ItemStudyList01Binding implements ClickForwarder.ClickHandler {

  private final ConstraintLayout layoutRoot;
  private final TextView tvProductName;
  private final ProgressBar progressBar;

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mImg, 4);
    // Slots 4 and 5 hold the image and the study text, found by id; slots 1 to 3 are the tagged
    // views that the bindings write to.
    sViewsWithIds.put(R.id._mTvStudy, 5);
  }

  private final View.OnClickListener clickListener;
  /**
   * Bits: 0x1 is the item, 0x2 the listener and 0x4 a full invalidation. The value is -1 until
   * invalidateAll runs in the constructor.
   */
  private long dirtyFlags = -1;

  public ItemStudyListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemStudyListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 0 because the item is a plain object: nothing observable is
    // registered, and onFieldChange never reports a change.
    super(bindingComponent, root, 0, (TextView) bindings[5],
        (ImageView) bindings[4], (TextView) bindings[3]);
    this.tvStudyProgress.setTag(null);
    this.layoutRoot = (ConstraintLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.tvProductName = (TextView) bindings[1];
    this.tvProductName.setTag(null);
    this.progressBar = (ProgressBar) bindings[2];
    this.progressBar.setTag(null);
    setRootTag(root);
    // Created once with source id 1. It is attached to the root layout only on a pass that carries
    // the 0x4 bit.
    this.clickListener = new ClickForwarder(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only this call sets 0x4, so the click listener is set on the pass that follows it.
      dirtyFlags = 4;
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
  public void setItem(StudyListEntityItem Item) {
    this.item = Item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setListener(StudyListAdapter.OnItemClickListener2 Listener) {
    this.listener = Listener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable ids as this binding numbers them in notifyPropertyChanged.
    if (variableId == 1) {
      setItem((StudyListEntityItem) variable);
    } else if (variableId == 2) {
      setListener((StudyListAdapter.OnItemClickListener2) variable);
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
    StudyListEntityItem item = this.item;
    StudyListAdapter.OnItemClickListener2 listener = this.listener;

    int progressStudy = 0;
    java.lang.Integer total = null;
    java.lang.String progressText = null;
    int progressTotal = 0;
    java.lang.String productName = null;
    java.lang.Integer study = null;
    // Mask 0x5 means item changes and full invalidations redraw; a listener-only change (0x2)
    // leaves the views as they are.
    long dirtyFlagsJudge = dirtyFlags & 0x5L;
    if (dirtyFlagsJudge != 0) {
      if (item != null) {
        study = item.getStudy();
        productName = item.getProduct_name();
        total = item.getTotal();
      }

      // safeUnbox turns a null Integer into 0, so a missing study count or total shows an empty
      // bar with a max of 0.
      progressStudy = ViewDataBinding.safeUnbox(study);
      // String concatenation prints a null Integer as the word null. Example: study 3 and total 10
      // build 3, then the resource string, then 10.
      progressText = (study) +tvStudyProgress.getResources().getString(R.string.specialCharacters_01);
      progressTotal = ViewDataBinding.safeUnbox(total);

      progressText = progressText+(total);
    }

    if (dirtyFlagsJudge != 0) {
      TextViewBindingAdapter.setText(this.tvStudyProgress, progressText);
      TextViewBindingAdapter.setText(this.tvProductName, productName);
      // Max is set before progress because ProgressBar clamps the progress to the current max. In
      // the other order, 7 of 10 could be cut down to an older, smaller max.
      this.progressBar.setMax(progressTotal);
      this.progressBar.setProgress(progressStudy);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.layoutRoot.setOnClickListener(this.clickListener);
    }
  }

  @Override
  public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
    // item
    StudyListEntityItem item = this.item;
    // listener
    StudyListAdapter.OnItemClickListener2 listener = this.listener;
    // listener != null
    boolean listenerJavaLangObjectNull = false;
    // listener != null
    listenerJavaLangObjectNull = (listener) != (null);
    // sourceId and the clicked view are ignored. With no listener the click does nothing, and a
    // null item is passed on as it is.
    if (listenerJavaLangObjectNull) {
      listener.onItemClick(item);
    }
  }
}
