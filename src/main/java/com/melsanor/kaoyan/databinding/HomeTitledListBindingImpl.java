/*
 * Exposes a title, a "more" text and a RecyclerView from a ConstraintLayout row through the parent
 * binding, with no variables to bind. invalidateAll marks a pass pending, hasPendingBindings
 * reports it, and executeBindings clears it without setting any view content.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

public class HomeTitledListBindingImpl extends ItemHomePage03Binding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // The slots are title 1, more 2 and list 3. The constructor passes slot 2 as tvModel4More and
        // slot 1 as tvModel4Title, in that order.
        sViewsWithIds.put(R.id.tv_model4_title, 1);
        sViewsWithIds.put(R.id.tv_model4_more, 2);
        sViewsWithIds.put(R.id.rv_model4, 3);
    }

    public HomeTitledListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills four slots: the ConstraintLayout root at 0 and the three views listed
        // in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HomeTitledListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // The root stays in this class as rootLayout rather than going to the parent.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 only marks a pass as pending; executeBindings reads no bits here.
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
        // No variables exist, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; no view is changed.
            this.dirtyFlags = 0;
        }
    }
}
