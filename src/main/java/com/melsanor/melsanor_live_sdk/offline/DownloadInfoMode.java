/*
 * Aggregates per-video download progress for one course. The download code records finished bytes,
 * total bytes and a state for each video key, and the public getters sum or merge those maps on
 * demand. Sizes are summed under the object lock. The last computed size or state is kept in a
 * field and returned again while the matching map is empty.
 */
package com.melsanor.melsanor_live_sdk.offline;

import android.util.SparseArray;

import java.util.List;

/**
 * 离线下载观察对象
 * <p>
 * 下载状态：
 * 0: 初始状态
 * 1: 正在连接
 * 2: 连接出错
 * 4: 下载中
 * 8: 暂停
 * 16: 下载出错
 * 32: 下载完成
 */

public class DownloadInfoMode {


    public String liveId = "";
    List<String> urls;
    int videoCount = 0;
    double duration = 0;
    int state = 0;
    private SparseArray<Long> finishMap;
    private SparseArray<Long> totalMap;
    private SparseArray<Integer> stateMap;
    private long totalSize;
    private long finishSize;

    /**
     * videoCount only sets the maps' initial capacity; keys are whatever index the caller passes
     * and are not checked against the count.
     */
    DownloadInfoMode(int videoCount) {
        this.videoCount = videoCount;
        finishMap = new SparseArray<Long>(videoCount);
        totalMap = new SparseArray<Long>(videoCount);
        stateMap = new SparseArray<Integer>(videoCount);
    }

    /**
     * The fraction is truncated, so a duration of 125.9 is reported as 125.
     */
    public int getDuration() {
        return (int) duration;
    }

    synchronized void putFinish(int key, long value) {
        finishMap.put(key, value);
    }

    synchronized void putTotal(int key, long value) {
        totalMap.put(key, value);
    }

    int getTotalMapSize() {
        if (totalMap == null)
            return 0;
        return totalMap.size();
    }

    int getfinishMapSize() {
        if (finishMap == null)
            return 0;
        return finishMap.size();
    }

    void putState(int position, int status) {
        stateMap.put(position, status);
    }

    /**
     * Recomputed from scratch on each call, with null entries counted as 0; for example, totals of
     * 300 and 500 give 800.
     */
    public synchronized long getTotalSize() {
        if (totalMap != null && totalMap.size() > 0) {
            totalSize = 0;
            int size = totalMap.size();
            for (int i = 0; i < size; i++) {
                Long obj = totalMap.valueAt(i);
                totalSize += obj == null ? 0 : obj;
            }
        }
        return totalSize;
    }

    /**
     * Sums finished bytes the same way as getTotalSize; while no video has reported, it returns
     * the last cached sum, which starts at 0.
     */
    public synchronized long getFinish() {
        if (finishMap != null && finishMap.size() > 0) {
            finishSize = 0;
            int size = finishMap.size();

            for (int i = 0; i < size; i++) {
                Long obj = finishMap.valueAt(i);
                finishSize += obj == null ? 0 : obj;
            }
        }
        return finishSize;
    }

    /**
     * Any code outside the listed states falls back to Not Download, the same text as state 0.
     */
    public String getStatusText() {
        switch (getState()) {
            case 0:
                return "Not Download";
            case 1:
                return "Connecting";
            case 2:
                return "Connect Error";
            case 4:
                return "Downloading";
            case 8:
                return "Pause";
            case 16:
                return "Download Error";
            case 32:
                return "Complete";
        }

        return "Not Download";
    }

    /**
     * Returns the cached state while no video has reported, and 0 when every video reports 0.
     */
    public int getState() {
        synchronized (stateMap) {
            if (stateMap != null && stateMap.size() > 0) {
                // Reset before OR-ing so that bits from an earlier call cannot leak into the
                // result.
                state = 0;
                int size = stateMap.size();
                for (int i = 0; i < size; i++) {
                    state |= stateMap.valueAt(i);
                }
                // 按优先级合并各视频的状态
                if ((state & 2) > 0) {
                    state = 2;
                } else if ((state & 16) > 0) {
                    state = 16;
                } else if ((state & 4) > 0) {
                    state = 4;
                } else if ((state & 8) > 0) {
                    state = 8;
                } else if ((state & 1) > 0) {
                    state = 1;
                } else if ((state & 32) > 0) {
                    state = 32;
                }
            }

            return state;
        }
    }
}
