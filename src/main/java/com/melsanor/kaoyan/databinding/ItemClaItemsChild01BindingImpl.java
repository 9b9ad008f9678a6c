/*
 * Binds one course row in the items list: the course name, its colour, and whether the row takes
 * clicks, all derived from the entity's playing flag and source type. Setters store variables, set
 * dirty bits and request a rebind. executeBindings clears the bits under the lock and recomputes
 * name, colour and clickability together. The throttled click sits on the arrow and forwards the
 * entity to the handler only while the root is clickable. setPosition only stores its value and
 * schedules nothing.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity;
import com.melsanor.kaoyan.callbacks.IndexedSupplier;
import com.melsanor.kaoyan.ui.cladetails.adapter.ClaItemsAdapter.ItemClickListener;
import com.melsanor.kaoyan.utils.ViewClickHelper;

/**
 * Child row. Dirty bits: 0x2 handler, 0x4 entity, 0x8 full rebind; 0x10/0x20 not playing vs
 * playing, 0x40/0x80 colour branch.
 */
public class ItemClaItemsChild01BindingImpl extends ItemClaItemsChild01Binding implements IndexedSupplier.Loader {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Status images, status text and divider are found by id; only the arrow and the name use
    // binding tags.
    sViewsWithIds.put(R.id.mImgPlayStatus, 3);
    sViewsWithIds.put(R.id.mTvPlayStatus, 4);
    sViewsWithIds.put(R.id.mImgLiveStatus, 5);
    sViewsWithIds.put(R.id.v, 6);
  }

  private final ConstraintLayout root;

  /**
   * Built once with index 1 and attached to the arrow on a full rebind; loadAt holds the click
   * body.
   */
  private final kotlin.jvm.functions.Function0<kotlin.Unit> clickCallback;

  /**
   * -1 marks every bit pending until the constructor's invalidateAll sets the flags to 0x8.
   */
  private long mDirtyFlags = -1;

  public ItemClaItemsChild01BindingImpl(DataBindingComponent bindingComponent, View root) {
    // 7 binding slots: the root at index 0 plus six views, up to index 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemClaItemsChild01BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Index order: 5 live status, 3 play status, 2 arrow, 1 course name, 4 play-status text, 6
    // divider.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[3]
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (View) bindings[6]
        );
    // Only the tagged views (arrow, name and root) have their tags cleared, because the views
    // found by id carry no binding tag.
    this.ivArrow.setTag(null);
    this.tvCourseName.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // listeners
    clickCallback = new IndexedSupplier(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone drives every section, since the entity tests check 0xc and the listener test
        // checks 0x8.
        mDirtyFlags = 0x8L;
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
    // Variable ids as this binding numbers them in notifyPropertyChanged.
    if (variableId == 1) {
      setEntity((MultiClaModuleDataEntity) variable);
    } else if (variableId == 3) {
      setHandler((ItemClickListener) variable);
    } else if (variableId == 4) {
      setPosition((Integer) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed up is 0, so no observable field is ever tracked here.
    return false;
  }

  @Override
  public void setPosition(Integer position) {
    // Sets no dirty bit and requests no rebind, and executeBindings never reads mPosition, so a
    // new position changes no view.
    this.mPosition = position;
  }

  @Override
  public void setHandler(ItemClickListener handler) {
    this.mHandler = handler;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setEntity(MultiClaModuleDataEntity entity) {
    this.mEntity = entity;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are taken and cleared under the lock, so a setter that runs during binding
    // schedules another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    ItemClickListener handler = mHandler;
    MultiClaModuleDataEntity entity = mEntity;

    java.lang.Integer entitySourceType = null;
    boolean sourceTypeEntity21 = false;
    int isPlayingEntityInteger1 = 0;
    java.lang.String entityCourseName = null;
    int tvCourseNameAndroidColorClAppMainColorTvCourseNameAndroidColorClMainColor = 0;
    boolean isPlayingEntityInteger0 = false;

    // 0xc means entity changed or full rebind; a null entity reads as not playing with no name.
    if ((dirtyFlags & 0xcL) != 0) {
        if(entity != null) {
            // read entity.isPlaying
            isPlayingEntityInteger1 = entity.isPlaying();
            // read entity.courseName
            entityCourseName = entity.getCourse_name();
        }


        // read (entity.isPlaying) != (1)
        isPlayingEntityInteger0 = (isPlayingEntityInteger1) != (1);
        // These bits live only in the local copy and steer the later sections of this pass.
        if((dirtyFlags & 0xcL) != 0) {
            if(isPlayingEntityInteger0) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0xcL) != 0) {
            // Colour uses isPlaying == 1, the inverse of the flag above, so both branches agree.
            if(isPlayingEntityInteger1 == 1) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }


        // read isPlaying == 1 ? (R.color.cl_main) : (R.color.cl_333333)
        tvCourseNameAndroidColorClAppMainColorTvCourseNameAndroidColorClMainColor = (isPlayingEntityInteger1 == 1) ? (getColorFromResource(tvCourseName, R.color.cl_main)) : (getColorFromResource(tvCourseName, R.color.cl_333333));
    }
    // 0x10 is set only when the item is playing, so source type is read just for the playing row;
    // unboxing turns null into 0, not 2.
    if ((dirtyFlags & 0x10L) != 0) {
        if(entity != null) {
            // read entity.sourceType
            entitySourceType = entity.getSource_type();
        }


        // read (entity.sourceType) == (2)
        sourceTypeEntity21 = ViewDataBinding.safeUnbox(entitySourceType) == 2;
    }

    // Final clickability: not-playing rows are always clickable; the playing row only when its
    // source type is 2.
    if ((dirtyFlags & 0xcL) != 0) {

            // items that are not playing stay clickable; the playing one only for source type 2
            if(isPlayingEntityInteger0) {
                    // Worked cases: isPlaying 0 makes the row clickable; isPlaying 1 with source
                    // type 2 makes it clickable; isPlaying 1 with source type null or 3 leaves it
                    // unclickable.
                    sourceTypeEntity21 = true;
            }
    }
    if ((dirtyFlags & 0xcL) != 0) {

        TextViewBindingAdapter.setText(this.tvCourseName, entityCourseName);
        this.tvCourseName.setTextColor(tvCourseNameAndroidColorClAppMainColorTvCourseNameAndroidColorClMainColor);
        // Clickability is stored on the root even though the listener sits on the arrow, and
        // loadAt reads it back to gate the click.
        this.root.setClickable(sourceTypeEntity21);
    }
    // The throttled click is attached to the arrow only, not to the whole row.
    if ((dirtyFlags & 0x8L) != 0) {

        ViewClickHelper.throttleClick(this.ivArrow, this.clickCallback);
    }
  }
    // callback impls
    @Override
    public final kotlin.Unit loadAt(int callbackArg) {
        // handler
        ItemClickListener handler = mHandler;
        // entity
        MultiClaModuleDataEntity entity = mEntity;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // Both the handler and the root's clickable state are read at click time, so a row made
        // unclickable by the last binding ignores arrow taps.
        handlerJavaLangObjectNull = (handler) != (null) && this.root.isClickable();
        if (handlerJavaLangObjectNull) {




            // The entity is passed on as is and may be null.
            handler.onItemClick(entity);
        }
        return null;
    }
}
