/*
 * Sends info and error messages to Logcat, always under the tag Logger.
 */
package com.melsanor.comm_core.net

import android.util.Log

object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
