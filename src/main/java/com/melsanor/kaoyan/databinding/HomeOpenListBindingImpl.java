/*
 * Maps a row holding a title, a "more" text and a RecyclerView inside a ConstraintLayout and
 * passes them to the parent binding. It binds no variables. Its one flag only records whether a
 * pass is pending, and executeBindings clears that flag without changing any view.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

public class HomeOpenListBindingImpl extends ItemHomePage06Binding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // The slots are title 1, more 2 and list 3, with the root at 0. The constructor passes
        // them as 1, 0, 3, 2 to match the parent's parameter order.
        sViewsWithIds.put(R.id._mTvTitle, 1);
        sViewsWithIds.put(R.id.mTvOpenMore, 2);
        sViewsWithIds.put(R.id.mRvItemHomePage06, 3);
    }

    public HomeOpenListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HomeOpenListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[2]
        );
        // The root is held by the parent as contentLayout, so no separate root field is kept here.
        this.contentLayout.setTag(null);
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
            // Only the flag is reset; no view content is set here.
            this.dirtyFlags = 0;
        }
    }
}
