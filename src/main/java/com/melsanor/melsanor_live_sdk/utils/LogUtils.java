/*
 * Forwards any Throwable unchanged to AppLog.logError.
 */
package com.melsanor.melsanor_live_sdk.utils;

/**
 * Logs a caught exception through the SDK's log.
 */
public final class LogUtils {
    public static void printException(Throwable e) {
        AppLog.logError(e);
    }
}
