/*
 * Receives the result of the slide-image batch started by saveCourse and stores it as "true" or
 * "false" under the video id in CacheDiskUtils, the flag that checkDownloadState and isChatCached
 * read. Failures also go through OfflineDownloadCenter.reportFailure to the original listener.
 */
package com.melsanor.melsanor_live_sdk.offline;

import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.PageImageLoader;
import com.blankj.utilcode.util.CacheDiskUtils;

final class OfflineDownloadObserver implements PageImageLoader.BatchCallback {

    final OfflineDownloadCenter downloadCenter;
    final OfflineListener listener;

    OfflineDownloadObserver(OfflineDownloadCenter downloadCenter, OfflineListener listener) {
        this.downloadCenter = downloadCenter;
        this.listener = listener;
    }

    @Override
    public void onBatchProgress(long videoId, int num) {
        CacheDiskUtils.getInstance().put(String.valueOf(videoId), "true");
        AppLog.logDebugAll("离线课件下载完成：" + videoId + " | 课件数：" + num);
    }

    @Override
    public void onBatchFailed(long videoId, Exception e) {
        CacheDiskUtils.getInstance().put(String.valueOf(videoId), "false");
        downloadCenter.reportFailure("离线图片下载失败", e, listener);
    }

}
