/*
 * A failure reports both a message and an exception.
 */
package com.melsanor.melsanor_live_sdk.offline.listener;

/**
 * Result of an offline download step.
 */
public interface OfflineListener {
    void success();

    void fail(String msg, Exception e);
}
