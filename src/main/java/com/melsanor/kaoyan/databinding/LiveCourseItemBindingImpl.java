/*
 * Finds the avatar, title, subtitle and live time views of a live course row and hands them to
 * LiveCourseItemBinding, which exposes them as public fields. No variables are bound. The dirty
 * flag only records whether a pass is pending, and executeBindings clears it without setting any
 * view content.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melsanor.comm_core.weight.CircleImageView;
import com.melsanor.kaoyan.R;

public class LiveCourseItemBindingImpl extends LiveCourseItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // The slots run 1 to 4 in this order. The constructor hands them out as avatar 4, title 1,
        // subtitle 2 and live time 3.
        sViewsWithIds.put(R.id.tvCourseTitle, 1);
        sViewsWithIds.put(R.id.mTvSubTitle, 2);
        sViewsWithIds.put(R.id.mTvLiveTime, 3);
        sViewsWithIds.put(R.id.mCircleImg, 4);
    }

    public LiveCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills five slots: the ConstraintLayout root at 0 and the four ids listed in
        // the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LiveCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        // rootLayout is the parent's field, set from slot 0, so no separate root field is kept
        // here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x1, so hasPendingBindings reports true until the next executeBindings
            // clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, since this layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; the avatar and texts keep whatever other code sets on them.
            this.dirtyFlags = 0;
        }
    }
}
