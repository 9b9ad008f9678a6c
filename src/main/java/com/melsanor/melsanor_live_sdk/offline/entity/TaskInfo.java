/*
 * toContentValues puts the four public fields under keys equal to their names, matching the
 * downloadinfo columns; null strings go in as null values.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

import android.content.ContentValues;

/**
 * One video file of a downloaded course, as a row of the downloadinfo table.
 */
public class TaskInfo {
    public String liveId;
    public String url;
    public double duration;
    /**
     * The key of the file's download task.
     */
    public String id;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("liveId", liveId);
        values.put("url", url);
        values.put("duration", duration);
        values.put("id", id);
        return values;
    }
}
