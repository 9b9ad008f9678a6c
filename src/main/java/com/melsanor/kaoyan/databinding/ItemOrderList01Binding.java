/*
 * Gives typed access to the eight TextViews and the divider View of item_order_list_01, and to its
 * one bound variable, an OrderInfoEntity. The order goes in through the abstract setOrderInfo,
 * which a concrete subclass implements. getOrderInfo reads mOrderInfo back and returns null until
 * that field is assigned. Both inflate methods end in ViewDataBinding.inflateInternal with the
 * item_order_list_01 id, and the three-argument one supplies the default binding component.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.entity.OrderInfoEntity;

/**
 * Binding for one order list row, fed a single order entity.
 */
public abstract class ItemOrderList01Binding extends ViewDataBinding {
    /**
     * The view fields are public and final, so a holder can read any of them after inflation but
     * can never swap one out.
     */
    @NonNull
    public final TextView MTvCostNum;
    @NonNull
    public final TextView tvRmb;
    @NonNull
    public final TextView tvCreateTime;
    @NonNull
    public final TextView tvOrderNo;
    @NonNull
    public final TextView mTvOrderToNext;
    @NonNull
    public final TextView mTvPayStatus;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvProductName;
    /**
     * Set through setOrderInfo, which queues a rebind; a null order leaves the text views with
     * labels followed by the word null.
     */
    protected OrderInfoEntity mOrderInfo;
    @NonNull
    public final View viewDivider;

    /**
     * Nine views arrive in a fixed order and go into the fields of the same names; all but
     * viewDivider are TextViews, so two swapped TextView arguments would still compile yet put
     * text in the wrong view.
     */
    protected ItemOrderList01Binding(@NonNull java.lang.Object bindingComponent, @NonNull android.view.View root, int localFieldId
            , @NonNull android.widget.TextView MTvCostNum
            , @NonNull android.widget.TextView tvRmb
            , @NonNull android.widget.TextView tvCreateTime
            , @NonNull android.widget.TextView tvOrderNo
            , @NonNull android.widget.TextView mTvOrderToNext
            , @NonNull android.widget.TextView mTvPayStatus
            , @NonNull android.widget.TextView tvPrice
            , @NonNull android.widget.TextView tvProductName
            , @NonNull android.view.View viewDivider
    ) {
        super(bindingComponent, root, localFieldId);
        this.MTvCostNum = MTvCostNum;
        this.tvRmb = tvRmb;
        this.tvCreateTime = tvCreateTime;
        this.tvOrderNo = tvOrderNo;
        this.mTvOrderToNext = mTvOrderToNext;
        this.mTvPayStatus = mTvPayStatus;
        this.tvPrice = tvPrice;
        this.tvProductName = tvProductName;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public static com.melsanor.kaoyan.databinding.ItemOrderList01Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @java.lang.Deprecated
    public static com.melsanor.kaoyan.databinding.ItemOrderList01Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        // Inflates item_order_list_01, so the cast holds.
        return (com.melsanor.kaoyan.databinding.ItemOrderList01Binding) ViewDataBinding.inflateInternal(inflater, com.melsanor.kaoyan.R.layout.item_order_list_01, root, attachToRoot, bindingComponent);
    }

    public OrderInfoEntity getOrderInfo() {
        return mOrderInfo;
    }

    public abstract void setOrderInfo(@Nullable OrderInfoEntity orderInfo);
}
