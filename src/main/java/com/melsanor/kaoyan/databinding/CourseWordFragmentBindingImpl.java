/*
 * Binds a word-list fragment made of a RecyclerView and an included no-data page under a
 * ConstraintLayout root. The layout has no expressions of its own, so every pass only forwards to
 * the included binding. invalidateAll and hasPendingBindings reach into that child, and a change
 * signalled by the child sets bit 0x1 here.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

public class CourseWordFragmentBindingImpl extends FragmentCourseWordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The included no_data_page layout sits inside slot 0, the root, and its binding takes
        // slot 1 of the array.
        sIncludes.setIncludes(0, new String[] {"no_data_page"}, new int[] {1}, new int[] {R.layout.no_data_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mRvWordList, 2);
    }
    // views
    private final ConstraintLayout mRootLayout;

    public CourseWordFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CourseWordFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 is the included binding, which is watched at local id 0.
        super(bindingComponent, root, 1
            , (NoDataPageBinding) bindings[1]
            , (RecyclerView) bindings[2]
            );
        // Registers the included binding as a child of this one, so it is tied to this binding's
        // lifecycle and rebinds.
        this.setContainedBinding(mIncludeNoDataPage);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so that its own views are also rewritten on the next
        // pass.
        mIncludeNoDataPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts, so that callers waiting on this binding also wait
        // for the included page.
        if (mIncludeNoDataPage.hasPendingBindings()) {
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
        switch (localFieldId) {
            case 0 :
                return onChangeNoDataLayout((NoDataPageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoDataLayout(NoDataPageBinding NoDataLayout, int fieldId) {
        // A change signalled by the included binding with fieldId 0 sets bit 0x1 and schedules
        // work; any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        // Runs the included page's bindings, which is the only work this layout has.
        executeBindingsOn(mIncludeNoDataPage);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mIncludeNoDataPage
        flag 1 (0x2L): null
    flag mapping end*/
}
