package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

public class CourseWordFragmentBindingImpl extends CourseWordFragmentBinding {

    private static final ViewDataBinding.b_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.b_2(3);
        // Layout no_data_page is included under the root (index 0) and its binding goes into slot
        // 1.
        sIncludes.a(0, new String[] {"no_data_page"}, new int[] {1}, new int[] {R.layout.no_data_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mRvWordList, 2);
    }
    // views
    private final ConstraintLayout mRootLayout;

    public CourseWordFragmentBindingImpl(androidx.databinding.e bindingComponent, View root) {
        this(bindingComponent, root, a(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CourseWordFragmentBindingImpl(androidx.databinding.e bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (NoDataPageBinding) bindings[1]
            , (RecyclerView) bindings[2]
            );
        // Gives the included binding this binding as its parent, so it can report changes upward.
        this.b(layoutNoData);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the parent invalidates the include too, so both rebind together.
        layoutNoData.d();
        g();
    }

    @Override
    public boolean e() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Still counts as pending while the included page has work left.
        if (layoutNoData.e()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNoDataLayout((NoDataPageBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only for field id 0.
     */
    private boolean onChangeNoDataLayout(NoDataPageBinding NoDataLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings after this one.
        a(layoutNoData);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutNoData
        flag 1 (0x2L): null
    flag mapping end*/
}
