/*
 * Start and stop contract that each launch task in this package implements.
 */
package com.melsanor.melsanor_live_sdk.launch;

/**
 * 直播任务抽象
 */

public interface LaunchTask {

    void start();

    void stop();
}
