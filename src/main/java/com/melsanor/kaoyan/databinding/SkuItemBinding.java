/*
 * Binds an item layout with an image and a name text view and no variables. The root lands in slot
 * 0 and the two id-tagged views in slots 1 and 2; invalidateAll marks the binding dirty, and
 * executeBindings only resets that flag without touching any view.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.yingshi.benke.R;

public class SkuItemBinding extends SkuItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        // Name text goes to slot 1 and image to slot 2; with the root at slot 0 that makes the
        // count of 3 given to mapBindings.
        sViewsWithIds.put(R.id.tv_home_sku_name, 1);
        sViewsWithIds.put(R.id.iv_home_sku, 2);
    }

    public SkuItemBinding(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private SkuItemBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // The base constructor takes the image first, so slot 2 is passed before slot 1.
        super(component, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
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
