/*
 * Binds a class-details list item so that a shadow image shows only for a free, type-1 class that
 * has not been bought. setViewModel stores the model and marks it dirty. The next executeBindings
 * pass reads the model's three observables, subscribes to each as local fields 0 to 2, and sets
 * the image's visibility. When a subscribed observable changes, onFieldChange sets its own bit so
 * that the next pass recomputes. All dirty bits live in one long guarded by this object's lock.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel;

public class ItemClaDetailsBindingImpl extends ItemClaDetailsBinding {


  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 2 of the bindings array holds the view with this id, and the constructor hands it to
    // the base class as tvItems.
    sViewsWithIds.put(R.id.shadowRbItems, 2);
  }

  /**
   * Bits: 0x1, 0x2 and 0x4 are local fields 0 to 2, 0x8 is the view model and 0x10 is a full
   * invalidation. The value is -1 until the constructor's invalidateAll replaces it.
   */
  private long dirtyFlags = -1;

  private final ConstraintLayout layoutRoot;

  private final ImageView imgShadow;

  public ItemClaDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a three-slot array: slot 0 is the root layout, slot 1 the shadow image and
    // slot 2 the id-mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemClaDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 3 matches the three observables that executeBindings registers.
    super(bindingComponent, root, 3, (TextView) bindings[2]);
    this.layoutRoot = (ConstraintLayout) bindings[0];
    // Clearing the tag frees the view's tag once the layout's binding tag has been used to locate
    // it.
    this.layoutRoot.setTag(null);
    this.imgShadow = (ImageView) bindings[1];
    this.imgShadow.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning, rather than OR-ing, drops any earlier bits. 0x10 alone still falls inside the
      // 0x1f mask, so the next pass refreshes the visibility.
      dirtyFlags = 0x10L;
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
  public void setViewModel(ClaDetailsViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    // Id 5 is the same id that setVariable accepts for the view model.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable ids as this binding numbers them in notifyPropertyChanged.
    if (variableId == 5) {
      setViewModel((ClaDetailsViewModel) variable);
    } else {
      // Any other id is reported as not handled.
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids follow the order of the updateRegistration calls: 0 is the class type, 1 the
    // free flag and 2 the bought value.
    switch (localFieldId) {
      case 0 :
        return onChangeCount((ObservableInt) object, fieldId);
      case 1 :
        return onChangeFlag((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeState((ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCount(ObservableInt Count, int fieldId) {
    // Field id 0 stands for a change of the whole observable.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFlag(ObservableBoolean Flag, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeState(ObservableInt State, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing under the lock means that changes arriving during this pass set fresh
      // bits and trigger another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ClaDetailsViewModel viewModel = this.mViewModel;

    int viewModelGetClaTypeBGone = 0;
    androidx.databinding.ObservableInt viewModelGetClaType = null;
    int viewModelGetClaTypeBFreeJavaLangSt = 0;
    androidx.databinding.ObservableBoolean viewModelIsFree = null;
    androidx.databinding.ObservableInt viewModelGetIsBought= null;
    boolean viewModelGetClaTypeBFreeJavaLangSt1= false;
    boolean viewModelIsFree1 = false;
    boolean viewModelIsFreeViewModelGetIsBought1 = false;
    boolean viewModelGetClaTypeBFree = false;
    boolean androidDatabindingViewbindingBGone = false;
    long dirtyFlagsJudge = dirtyFlags & 0x1fL;
    if (dirtyFlagsJudge != 0) {
      // With no view model the three locals stay null, and the defaults below give GONE.
      if (viewModel != null) {
        viewModelGetClaType = viewModel.getClaType();
        viewModelIsFree = viewModel.getFree();
        viewModelGetIsBought = viewModel.getIsBought();
      }
      // Registering again on every pass moves the listeners when the view model or its observables
      // are replaced; a null observable leaves that slot with nothing to watch.
      updateRegistration(0, viewModelGetClaType);
      updateRegistration(1, viewModelIsFree);
      updateRegistration(2, viewModelGetIsBought);

      viewModelGetClaTypeBFreeJavaLangSt = viewModelGetClaType != null ? viewModelGetClaType.get() : 0;
      viewModelGetClaTypeBFreeJavaLangSt1 = 1 == viewModelGetClaTypeBFreeJavaLangSt;
      viewModelIsFree1 = viewModelIsFree != null ? viewModelIsFree.get() : false;
      viewModelIsFreeViewModelGetIsBought1 = viewModelIsFree1 & viewModelGetClaTypeBFreeJavaLangSt1;
      // A missing bought value counts as 0, so it passes the not-equal-to-1 test.
      viewModelGetClaTypeBFree = (viewModelGetIsBought != null ? viewModelGetIsBought.get() : 0) != 1;
      // Example: free true, class type 1 and bought 0 give true; setting bought to 1 or class type
      // to 2 gives false.
      androidDatabindingViewbindingBGone = (viewModelIsFreeViewModelGetIsBought1 & viewModelGetClaTypeBFree) ? true : false;
      if ((dirtyFlags & 0x1fL) != 0) {
        if (androidDatabindingViewbindingBGone) {
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x20L;
        }
      }

      // True makes the shadow VISIBLE; false uses GONE, which also removes the image from layout.
      viewModelGetClaTypeBGone = androidDatabindingViewbindingBGone ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1fL) != 0) {
      // Only the shadow image is written here; no pass touches tvItems or the root layout.
      this.imgShadow.setVisibility(viewModelGetClaTypeBGone);
    }
  }
}
