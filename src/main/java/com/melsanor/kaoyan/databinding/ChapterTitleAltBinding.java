/*
 * Binds a chapter title layout that has no variables. The constructor maps the root and three
 * id-tagged views into binding slots, hands them to the base class and marks itself dirty. With no
 * variable or observed field, executeBindings only clears the dirty flag, so a rebind changes no
 * view.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;

public class ChapterTitleAltBinding extends ChapterTitleAltBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots: text view 1, guidelines 2 and 3; slot 0 is the root, which
     * gives the count of 4 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.mTvChapterNum, 1);
        sViewsWithIds.put(R.id.guideline1, 2);
        sViewsWithIds.put(R.id.guideline2, 3);
    }

    public ChapterTitleAltBinding(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private ChapterTitleAltBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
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
