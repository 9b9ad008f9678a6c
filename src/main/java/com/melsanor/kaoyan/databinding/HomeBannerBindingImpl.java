package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.melsanor.kaoyan.R;

/**
 * Static layout: no variables, so rebinding just clears the dirty state.
 */
public class HomeBannerBindingImpl extends HomeBannerBinding {

    private static final ViewDataBinding.b_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the banner and slot 0 is the root. That gives the size 2 passed below.
        sViewsWithIds.put(R.id.banner_home, 1);
    }

    public HomeBannerBindingImpl(androidx.databinding.e bindingComponent, View root) {
        this(bindingComponent, root, a(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HomeBannerBindingImpl(androidx.databinding.e bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (BGABanner) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root tag is cleared after lookup so the view holds no stale layout tag once bound.
        this.rootLayout.setTag(null);
        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void c() {
        // There are no expressions to evaluate, so the pending flags are simply dropped.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
