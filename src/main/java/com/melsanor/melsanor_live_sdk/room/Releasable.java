/*
 * Contract for objects that free their resources through release().
 */
package com.melsanor.melsanor_live_sdk.room;

public interface Releasable {
    void release();
}
