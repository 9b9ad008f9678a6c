/*
 * A failure reports a message, an exception and a numeric code together.
 */
package com.melsanor.melsanor_live_sdk.listener;

/**
 * Result of the token authentication of an inner-token session.
 */
public interface OnAuthListener {
    void onAuthSuccess();

    void onAuthFailed(String msg, Exception e, int code);
}
