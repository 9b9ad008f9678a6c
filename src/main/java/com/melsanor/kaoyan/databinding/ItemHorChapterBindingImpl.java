/*
 * Binds one chapter item: its TextView shows the entity's course name on a background picked from
 * the entity's playing flag, and a click passes the current position and entity to a
 * ChapterAdapter listener. The setters for position, listener and entity store the value, set a
 * dirty bit and request a rebind. executeBindings redraws only on a new entity or a full refresh.
 * Position and listener are read at click time in onItemClick, so changing them alone never
 * touches the view.
 */
package com.melsanor.kaoyan.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.callbacks.ClickForwarder;
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity;
import com.melsanor.kaoyan.ui.cladetails.adapter.ChapterAdapter;

public class ItemHorChapterBindingImpl extends ItemHorChapterRv01Binding implements ClickForwarder.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor with source id 1 and attached on full refresh; it routes
     * clicks to onItemClick.
     */
    private final View.OnClickListener mCallback;
    /**
     * Bits: 1 position, 2 listener, 4 entity, 8 full refresh.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemHorChapterBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemHorChapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[0]);
        this.textView.setTag(null);
        this.setRootTag(root);
        // The callback exists before invalidateAll, so the first binding pass has a listener to
        // attach.
        this.mCallback = new ClickForwarder(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPosition(@Nullable Integer Position) {
        mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable ChapterAdapter.ChapterClickListener Listener) {
        mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setEntity(@Nullable MultiClaModuleDataEntity Entity) {
        this.mEntity = Entity;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer position = mPosition;
        ChapterAdapter.ChapterClickListener listener = mListener;
        MultiClaModuleDataEntity entity = mEntity;

        java.lang.String entityGetCourseName = null;
        Drawable backgroundDrawable = null;

        // 0xc is 4+8, so only a new entity or a full refresh redraws. Example: isPlaying 1 gives
        // bg_item_hor_chapter_02, while 0, any other value or a null entity gives
        // bg_item_hor_chapter_01; a null entity also sets null text.
        if ((dirtyFlags & 0xcL) != 0) {
            boolean entityIsPlayingEqOne = false;
            int entityIsPlaying = 0;

            if (entity != null) {
                entityIsPlaying = entity.isPlaying();
                entityGetCourseName = entity.getCourse_name();
            }
            entityIsPlayingEqOne = entityIsPlaying == 1;

            if ((dirtyFlags & 0xcL) != 0) {
                if (entityIsPlayingEqOne) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            backgroundDrawable = AppCompatResources.getDrawable(textView.getContext(),
                    entityIsPlayingEqOne ? R.drawable.bg_item_hor_chapter_02 : R.drawable.bg_item_hor_chapter_01);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBindingAdapter.setBackground(this.textView, backgroundDrawable);
            TextViewBindingAdapter.setText(this.textView, entityGetCourseName);
        }
        // Attached only on full refresh, since mCallback never changes after construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.textView.setOnClickListener(this.mCallback);
        }
    }

    /**
     * Called through the ClickForwarder; sourceId is not checked because this binding has a single
     * callback.
     */
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // read the fields once so a concurrent rebind cannot change them midway
        Integer position = mPosition;
        ChapterAdapter.ChapterClickListener listener = mListener;
        MultiClaModuleDataEntity entity = mEntity;
        boolean listenerNull = listener != null;


        // A click before a listener is set does nothing; position is passed as null if setPosition
        // was never called.
        if (listenerNull) {
            listener.onChapterClick(position, entity);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids as this binding numbers them in notifyPropertyChanged.
        if (variableId == 1) {
            setEntity((MultiClaModuleDataEntity) variable);
        } else if (variableId == 3) {
            setListener((ChapterAdapter.ChapterClickListener) variable);
        } else if (variableId == 4) {
            setPosition((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change is handled.
        return false;
    }
}
