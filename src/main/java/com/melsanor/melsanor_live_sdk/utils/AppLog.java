/*
 * Level-gated wrapper around AndroidUtilCode's LogUtils. A static level decides which calls reach
 * LogUtils: LEVEL_ALL lets both debug and error output through, LEVEL_DEBUG only debug,
 * LEVEL_ERROR only error, and LEVEL_NONE neither.
 */
package com.melsanor.melsanor_live_sdk.utils;

import com.blankj.utilcode.util.LogUtils;

public final class AppLog {

    public final static int LEVEL_ALL = 0;
    public final static int LEVEL_DEBUG = 1;
    public final static int LEVEL_ERROR = 2;
    public final static int LEVEL_NONE = 3;

    public static int level = LEVEL_ALL;

    // 开启日志头与边框，关闭单标签，栈偏移为1
    static {
        // A stack offset of 1 skips this wrapper's frame, so log headers point at the caller
        // rather than at AppLog.
        LogUtils.getConfig().setLogHeadSwitch(true).setBorderSwitch(true).setSingleTagSwitch(false).setStackOffset(1);
    }

    public static void setLevel(int l) {
        level = l;
    }

    public static void setTag(String tag) {
        // 设置log全局标签
        LogUtils.getConfig().setGlobalTag(tag);
    }

    public static void logDebug(Object... contents) {
        if (isDebugEnabled()) {
            LogUtils.d(contents);
        }
    }

    public static void logJson(String content) {
        if (isDebugEnabled()) {
            LogUtils.json(content);
        }
    }

    /**
     * Same gate and output as logDebug.
     */
    public static void logDebugAll(Object... contents) {
        if (isDebugEnabled()) {
            LogUtils.d(contents);
        }
    }

    public static void logError(Object... contents) {
        if (isErrorEnabled()) {
            LogUtils.e(contents);
        }
    }

    public static void logErrorTag(String tag, Object... contents) {
        if (isErrorEnabled()) {
            LogUtils.eTag(tag, contents);
        }
    }

    private static boolean isDebugEnabled() {
        return level == LEVEL_DEBUG || level == LEVEL_ALL;
    }
 
    /**
     * Levels are compared by equality, not by order, so LEVEL_DEBUG does not include error output.
     */
    private static boolean isErrorEnabled() {
        return level == LEVEL_ERROR || level == LEVEL_ALL;
    }
}
