/*
 * Binds an OrderInfoEntity to one order row: product name, price, and the order number and
 * creation time, each of the last two prefixed by a label string. setOrderInfo stores the entity,
 * sets bit 1 and requests a rebind, and invalidateAll sets bit 2. executeBindings reads and clears
 * both bits and rewrites all four texts if either was set. Ten slots are mapped: 0 to 4 through
 * layout tags and 5 to 9 by view id.
 */
package com.melsanor.kaoyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.OrderInfoEntity;

public class ItemOrderListBindingImpl extends ItemOrderList01Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0, the row's root layout.
     */
    @NonNull
    private final ConstraintLayout mLayoutRoot;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Slots 5 to 9 hold views without a binding tag, so they are found by id.
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.mTvPayStatus, 5);
        sViewsWithIds.put(R.id.mV01, 6);
        sViewsWithIds.put(R.id._mTvCostNum, 7);
        sViewsWithIds.put(R.id._rmb, 8);
        sViewsWithIds.put(R.id.mTvOrderToNext, 9);
    }

    public ItemOrderListBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemOrderListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order; MTvCostNum is slot 7 and
        // tvProductName slot 1.
        super(bindingComponent, root, 0,
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[9],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (TextView) bindings[1],
                (View) bindings[6]);
        this.tvCreateTime.setTag(null);
        this.tvOrderNo.setTag(null);
        this.tvPrice.setTag(null);
        this.tvProductName.setTag(null);
        this.mLayoutRoot = (ConstraintLayout) bindings[0];
        this.mLayoutRoot.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh; it and bit 1 both fall in the 0x3 mask, so either
            // triggers the same rewrite.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOrderInfo(@Nullable OrderInfoEntity OrderInfo) {
        this.mOrderInfo = OrderInfo;
        synchronized (this) {
            // Bit 1 marks a new entity; 1 is also the variable id that setVariable matches.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids as this binding numbers them in notifyPropertyChanged.
        if (variableId == 1) {
            setOrderInfo((OrderInfoEntity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderInfoEntity orderInfo = mOrderInfo;

        java.lang.String orderInfoGetProductName = null;
        java.lang.String orderInfoGetPrice = null;
        java.lang.String orderInfoGetOrderNoEd = null;
        java.lang.String orderInfoGetOrderNo = null;
        java.lang.String orderInfoGetCreateTime = null;
        java.lang.String orderInfoGetCreateTimeEd = null;

        // 0x3 is 1+2, so a new entity or a full refresh recomputes all four texts together.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null entity leaves all four values null.
            if (orderInfo != null) {
                orderInfoGetProductName = orderInfo.getProduct_name();
                orderInfoGetOrderNo = orderInfo.getOrder_no();
                orderInfoGetCreateTime = orderInfo.getCreate_time();
                orderInfoGetPrice = orderInfo.getPrice();
            }
            // Java concatenation appends the word null for a null value, so with no entity these
            // two views show their label followed by null.
            orderInfoGetOrderNoEd = tvOrderNo.getResources().getString(R.string._orderNum) + orderInfoGetOrderNo;
            orderInfoGetCreateTimeEd = tvCreateTime.getResources().getString(R.string._orderCreateTime) + orderInfoGetCreateTime;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvCreateTime, orderInfoGetCreateTimeEd);
            TextViewBindingAdapter.setText(this.tvOrderNo, orderInfoGetOrderNoEd);
            // Price and product name carry no label and are set as they are, null included.
            TextViewBindingAdapter.setText(this.tvPrice, orderInfoGetPrice);
            TextViewBindingAdapter.setText(this.tvProductName, orderInfoGetProductName);
        }
    }
}
