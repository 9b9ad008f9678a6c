/*
 * Base launch result that carries a mode set by subclasses; the transient modifier excludes the
 * mode from serialization.
 */
package com.melsanor.melsanor_live_sdk.launch;

/**
 * 直播启动类
 */

public class LauncherBase {
    private transient LauncherMode mode;

    public LauncherMode getMode() {
        return mode;
    }

    public void setMode(LauncherMode mode) {
        this.mode = mode;
    }
}
