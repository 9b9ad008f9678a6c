/*
 * Callbacks for a single time, a time range and a time reset.
 */
package com.melsanor.melsanor_live_sdk.room;

/**
 * 监听直播时间
 */

public interface LiveTimeListener {
    void onLiveTimeChanged(long time);

    void onLiveTimeChanged(long start, long end);

    void onLiveTimeReset(long time);
}
