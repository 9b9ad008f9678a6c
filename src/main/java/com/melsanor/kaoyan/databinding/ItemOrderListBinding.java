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
public abstract class ItemOrderListBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCostNum;
    @NonNull
    public final TextView tvRmb;
    @NonNull
    public final TextView tvCreateTime;
    @NonNull
    public final TextView tvOrderNo;
    @NonNull
    public final TextView tvOrderToNext;
    @NonNull
    public final TextView tvPayStatus;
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

    protected ItemOrderListBinding(@NonNull java.lang.Object bindingComponent, @NonNull android.view.View root, int localFieldId
            , @NonNull android.widget.TextView tvCostNum
            , @NonNull android.widget.TextView tvRmb
            , @NonNull android.widget.TextView tvCreateTime
            , @NonNull android.widget.TextView tvOrderNo
            , @NonNull android.widget.TextView tvOrderToNext
            , @NonNull android.widget.TextView tvPayStatus
            , @NonNull android.widget.TextView tvPrice
            , @NonNull android.widget.TextView tvProductName
            , @NonNull android.view.View viewDivider
    ) {
        super(bindingComponent, root, localFieldId);
        this.tvCostNum = tvCostNum;
        this.tvRmb = tvRmb;
        this.tvCreateTime = tvCreateTime;
        this.tvOrderNo = tvOrderNo;
        this.tvOrderToNext = tvOrderToNext;
        this.tvPayStatus = tvPayStatus;
        this.tvPrice = tvPrice;
        this.tvProductName = tvProductName;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public static com.melsanor.kaoyan.databinding.ItemOrderListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @java.lang.Deprecated
    public static com.melsanor.kaoyan.databinding.ItemOrderListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        // Inflates item_order_list_01, so the cast holds.
        return (com.melsanor.kaoyan.databinding.ItemOrderListBinding) ViewDataBinding.inflateInternal(inflater, com.melsanor.kaoyan.R.layout.item_order_list_01, root, attachToRoot, bindingComponent);
    }

    public abstract void setOrderInfo(@Nullable OrderInfoEntity orderInfo);
}
