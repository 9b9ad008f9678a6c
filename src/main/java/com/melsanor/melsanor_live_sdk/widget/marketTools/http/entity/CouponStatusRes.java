/*
 * Adds the claimed status beside the base flag and message.
 */
package com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity;

/**
 * Reply of the coupon status request: status 1 = already claimed.
 */
public class CouponStatusRes extends BaseCouponResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
