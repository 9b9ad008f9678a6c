/*
 * Immutable value describing one offline video: its URL, file name, size and duration, all fixed
 * in the constructor and read through getters.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

public class OfflineVideo {

    /**
     * 视频地址
     */
    private String url;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 视频文件大小
     */
    private long fileSize;

    /**
     * 视频时长
     */
    private double duration;

    /**
     * Arguments are stored exactly as given with no checks, so a null url or fileName reaches the
     * getters unchanged.
     */
    public OfflineVideo(String url, String fileName, long fileSize, double duration) {
        this.url = url;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public double getDuration() {
        return duration;
    }
}
