/*
 * Reads and writes the two pull timeouts in the same preferences file, under the same keys, that
 * ConfigFetcher fills. A getter returns the default when its key has never been written.
 */
package com.melsanor.melsanor_live_sdk.config;

import com.blankj.utilcode.util.SPUtils;

public final class ConfigPrefs {
    private static final String PREFS_NAME = "sunland_sdk_sp";
    private static final String KEY_STREAM_TIMEOUT = "pullStreamTimeout";
    /**
     * 60 * 1000 evaluates to 60000 as an int and is widened to long; the picture default below
     * gives 30000 the same way.
     */
    private static final long DEFAULT_STREAM_TIMEOUT = 60 * 1000;
    private static final String KEY_PICTURE_TIMEOUT = "pullPictureTimeout";
    private static final long DEFAULT_PICTURE_TIMEOUT = 30 * 1000;

    private static void setPullStreamTimeout(long timeout) {
        SPUtils.getInstance(PREFS_NAME).put(KEY_STREAM_TIMEOUT, timeout);
    }

    private static long getPullStreamTimeout() {
        return SPUtils.getInstance(PREFS_NAME).getLong(KEY_STREAM_TIMEOUT, DEFAULT_STREAM_TIMEOUT);
    }

    private static void setPullPictureTimeout(long timeout) {
        SPUtils.getInstance(PREFS_NAME).put(KEY_PICTURE_TIMEOUT, timeout);
    }

    private static long getPullPictureTimeout() {
        return SPUtils.getInstance(PREFS_NAME).getLong(KEY_PICTURE_TIMEOUT, DEFAULT_PICTURE_TIMEOUT);
    }
}
