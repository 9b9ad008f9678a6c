/*
 * Exposes a TabRadioGroupLayout that sits inside a HorizontalScrollView root, with no variables to
 * bind. The dirty flag only marks whether a pass is pending, and executeBindings clears it without
 * touching the tabs.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.page.TabRadioGroupLayout;

public class HomeTabBindingImpl extends ItemHomePage05Binding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;
    private final HorizontalScrollView scrollView;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // The tab group is slot 1 of the two slots mapBindings fills; slot 0 is the scroll view
        // root, kept in scrollView.
        sViewsWithIds.put(R.id.mRgHomePage05, 1);
    }

    public HomeTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HomeTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TabRadioGroupLayout) bindings[1]
        );
        this.scrollView = (HorizontalScrollView) bindings[0];
        this.scrollView.setTag(null);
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
        // No variables are declared, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flag makes hasPendingBindings return false; nothing else is bound.
            this.dirtyFlags = 0;
        }
    }
}
