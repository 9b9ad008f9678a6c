/*
 * Fields are set once in the constructor and only read through getters; AudioCallback delivers the
 * object.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

/**
 * The audio track of a course: its URL and size in bytes.
 */
public class AudioInfo {
    private String url;
    private long fileSize;

    public AudioInfo(String url, long fileSize) {
        this.url = url;
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }
}
