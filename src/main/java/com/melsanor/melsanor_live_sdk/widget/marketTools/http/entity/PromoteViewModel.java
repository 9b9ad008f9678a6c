/*
 * Wraps each Promote.DataBean in a subclass that adds a mutable couponChecked flag for the list.
 */
package com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion as the list shows it: the promotion, and for a coupon whether the user has it.
 */
public class PromoteViewModel extends Promote.DataBean {
    /**
     * false until setCouponChecked is called; the copy never takes it from the source.
     */
    private boolean couponChecked;

    /**
     * Copies twelve values of d through the super constructor; d itself is not kept, and a null d
     * throws NullPointerException.
     */
    public PromoteViewModel(Promote.DataBean d) {
        super(d.getId(), d.getName(), d.getPictureUrl(), d.getLocateUrl(), d.getType(), d.getCommodityId(), d.getDeposit(),
                d.getAmount(), d.getOriginalPrice(), d.getRedirectUrl(), d.getCouponType(), d.getCouponValue());
    }

    public static List<PromoteViewModel> convert(List<Promote.DataBean> data) {
        List<PromoteViewModel> list = new ArrayList<>();
        // A null list gives an empty one; otherwise order is kept and each element is a new copy.
        if (data != null) {
            for (Promote.DataBean d : data) {
                list.add(new PromoteViewModel(d));
            }
        }
        return list;
    }

    public boolean isCouponChecked() {
        return couponChecked;
    }

    public void setCouponChecked(boolean couponChecked) {
        this.couponChecked = couponChecked;
    }
}
