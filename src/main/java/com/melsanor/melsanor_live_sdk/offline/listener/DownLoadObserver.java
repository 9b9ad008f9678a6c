/*
 * Each change in progress delivers a DownloadInfoMode describing the download's current state.
 */
package com.melsanor.melsanor_live_sdk.offline.listener;

import com.melsanor.melsanor_live_sdk.offline.DownloadInfoMode;

/**
 * Progress of a course download.
 */
public interface DownLoadObserver {
    void onDownLoadInfoChange(DownloadInfoMode info);
}
