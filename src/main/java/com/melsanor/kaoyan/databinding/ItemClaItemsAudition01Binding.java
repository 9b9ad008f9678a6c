/*
 * Concrete binding for an audition row that shows a course name and a formatted duration, both
 * coloured by whether the MultiClaModuleDataEntity in mEntity is playing. The constructor takes
 * views from the mapBindings array and hands them to MultiClaModuleBinding: slots 1 and 2 are
 * found by their binding tags, and slots 3 and 4 by id. invalidateAll sets the rebind bit and
 * requests a rebind. executeBindings then snapshots and clears the flags, reads the entity, and
 * writes text and colour to both text views.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity;
import com.melsanor.kaoyan.utils.TimeFormatter;

public class ItemClaItemsAudition01Binding extends MultiClaModuleBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.mImgPlayStatus, 3);
    sViewsWithIds.put(R.id.v, 4);
  }

  private final ConstraintLayout root;

  private long mDirtyFlags = -1;

  public ItemClaItemsAudition01Binding(DataBindingComponent bindingComponent,
      View root) {
    // Array size 5: the root at 0, the two tagged text views at 1 and 2, and the id-mapped views
    // at 3 and 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemClaItemsAudition01Binding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (View) bindings[4]
        );
    // Once these views are resolved, the binding tags that let mapBindings find them are cleared.
    this.tvCourseName.setTag(null);
    this.tvDuration.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // executeBindings reacts to this bit through the mask 0x3, which also covers bit 0x1.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so this class offers no setter path for mEntity.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock, so a flag raised while the views are being
    // written survives for the next pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // mEntity may be null; the defaults declared below (0 and null) are then used.
    MultiClaModuleDataEntity entity = mEntity;

    int isPlayingEntityInteger1 = 0;
    java.lang.String entityCourseName = null;
    int tvCourseNameAndroidColorClAppMainColorTvCourseNameAndroidColorClAppMainColor = 0;
    java.lang.Object entityDuration = null;
    boolean isPlayingEntityInteger0 = false;
    int tvDurationAndroidColorClAppMainColorTvDurationAndroidColorClAppMainColor = 0;
    java.lang.String priceTvDurationEntityDuration = null;

    // Either mask bit causes every derived value to be recomputed together; no single view is
    // updated on its own.
    if ((dirtyFlags & 0x3L) != 0) {
        // With a null entity, isPlaying stays 0, so the row gets the cl_333333 colour with a null
        // name and duration.
        if(entity != null) {
            // read entity.isPlaying
            isPlayingEntityInteger1 = entity.isPlaying();
            // read entity.courseName
            entityCourseName = entity.getCourse_name();
            // read entity.duration
            entityDuration = entity.getDuration();
        }


        // read (entity.isPlaying) != (1)
        isPlayingEntityInteger0 = (isPlayingEntityInteger1) != (1);
        // Records which branch of the colour conditional applies, 0x8 when not playing and 0x4
        // when playing; 0x20 and 0x10 below do the same for the second view. Only the local copy
        // of the flags changes.
        if((dirtyFlags & 0x3L) != 0) {
            if(isPlayingEntityInteger0) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(isPlayingEntityInteger0) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


        // read isPlaying != 1 ? (R.color.cl_333333) : (R.color.appMainColor)
        tvDurationAndroidColorClAppMainColorTvDurationAndroidColorClAppMainColor = isPlayingEntityInteger0 ? (getColorFromResource(tvDuration, R.color.cl_333333)) : (getColorFromResource(tvDuration, R.color.appMainColor));
        // read isPlaying != 1 ? (R.color.cl_333333) : (R.color.appMainColor)
        tvCourseNameAndroidColorClAppMainColorTvCourseNameAndroidColorClAppMainColor = isPlayingEntityInteger0 ? (getColorFromResource(tvCourseName, R.color.cl_333333)) : (getColorFromResource(tvCourseName, R.color.appMainColor));


        // read TimeFormatter.formatDuration((entity.duration))
        priceTvDurationEntityDuration = TimeFormatter.formatDuration(entityDuration);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // TextViewBindingAdapter.setText skips the update when the text is unchanged, avoiding a
        // needless relayout.
        TextViewBindingAdapter.setText(this.tvCourseName, entityCourseName);
        // Example: isPlaying 1 gives both views appMainColor; 0, 2 or any other value gives
        // cl_333333.
        this.tvCourseName.setTextColor(tvCourseNameAndroidColorClAppMainColorTvCourseNameAndroidColorClAppMainColor);
        // Shows the string from TimeFormatter.formatDuration, not the raw duration object.
        TextViewBindingAdapter.setText(this.tvDuration, priceTvDurationEntityDuration);
        this.tvDuration.setTextColor(tvDurationAndroidColorClAppMainColorTvDurationAndroidColorClAppMainColor);
    }
  }
}
