/*
 * Binds a chapter title layout without variables or observed fields. The root sits in slot 0 and
 * the text view and guidelines in slots 1 to 3, passed to the base class in guideline, guideline,
 * text order. Any rebind request ends in executeBindings, which only resets the dirty flag and
 * touches no view.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;

public class ChapterTitleBinding extends ChapterTitleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers per view id; mapBindings receives 4 slots because the root takes slot 0 ahead
     * of these three.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits set at start, so the binding counts as pending until executeBindings first runs.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.mTvChapterNum, 1);
        sViewsWithIds.put(R.id.guideline1, 2);
        sViewsWithIds.put(R.id.guideline2, 3);
    }

    public ChapterTitleBinding(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private ChapterTitleBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (Guideline) bindings[2], (Guideline) bindings[3],
                (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
