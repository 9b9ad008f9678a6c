/*
 * Read-only flag and message; a flag that was never filled reads 0, which is not the ok value 1.
 */
package com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity;

/**
 * Reply of the coupon requests: flag 1 = ok, message otherwise.
 */
public class BaseCouponResponse {
    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
