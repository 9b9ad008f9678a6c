/*
 * Binds the home fragment layout: a root and a content ConstraintLayout, four views found by id,
 * and an included no-data page. No values are set on these views. Each pass only forwards to the
 * included page's binding, and invalidateAll and hasPendingBindings reach into that child as well.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.page.TabRadioGroupLayout;

public class HomeFragmentBindingImpl extends HomeFragmentBinding {
    /**
     * The included page's binding, taken from slot 2 and registered as a child in the constructor.
     */
    private final NoDataPageBinding layoutNoData;

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The no_data_page include sits inside slot 1, the content layout, and its binding takes
        // slot 2 of the 7-slot array.
        sIncludes.setIncludes(1, new String[] {"no_data_page"}, new int[] {2}, new int[] {R.layout.no_data_page});
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 6 are found by id; slots 0 and 1 are tagged layouts whose tags the
        // constructor clears.
        sViewsWithIds.put(com.yingshi.benke.R.id.mSmartRefreshLayout, 3);
        sViewsWithIds.put(com.yingshi.benke.R.id.rv_home, 4);
        sViewsWithIds.put(com.yingshi.benke.R.id.mParentTab, 5);
        sViewsWithIds.put(com.yingshi.benke.R.id.mParentTabContent, 6);
    }
    // views
    private final ConstraintLayout mRootLayout;
    private final ConstraintLayout mContentLayout;

    public HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 (id mParentTab) is passed as hsTabs, and slot 6 (id mParentTabContent) is passed
        // as the tab group.
        super(bindingComponent, root, 0
            , (HorizontalScrollView)bindings[5]
            , (TabRadioGroupLayout)bindings[6]
            , (SmartRefreshLayout) bindings[3]
            , (RecyclerView) bindings[4]);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mContentLayout = (ConstraintLayout) bindings[1];
        this.mContentLayout.setTag(null);
        this.layoutNoData = (NoDataPageBinding) bindings[2];
        // Registers the included page as a child so that it rebinds along with this binding.
        this.setContainedBinding(layoutNoData);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are reset to 0x1 here, but executeBindings() checks no flags and only runs the
                // include.
                mDirtyFlags = 0x1L;
        }
        // Invalidates the child too, so that its views are rewritten on the next pass.
        layoutNoData.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included page also counts as pending for this binding.
        if (layoutNoData.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count of 0 means nothing is registered, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the included page has bindings to run.
        executeBindingsOn(layoutNoData);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
