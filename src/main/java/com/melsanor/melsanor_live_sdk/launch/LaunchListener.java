/*
 * Callback contract through which a launch task reports either its launch result or a failure.
 */
package com.melsanor.melsanor_live_sdk.launch;

/**
 * 直播任务启动监听
 */

public interface LaunchListener {
    void onLaunched(LauncherBase launcher);

    void onLaunchError(String msg, Exception e, int errorCode);
}
