/*
 * Runnable that saveCourse posts to the main handler once course_info is written; it calls the
 * listener's success and relies on saveCourse having checked the listener for null.
 */
package com.melsanor.melsanor_live_sdk.offline;

import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener;

final class SuccessNotifier implements Runnable {

    final OfflineDownloadCenter downloadCenter;
    final OfflineListener listener;

    SuccessNotifier(OfflineDownloadCenter center, OfflineListener listener) {
        this.downloadCenter = center;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.success();
    }
}
