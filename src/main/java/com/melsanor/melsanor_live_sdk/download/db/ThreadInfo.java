/*
 * A mutable row holder whose only setter is for finished, which DownloadTask raises as bytes
 * arrive. start and end are inclusive offsets, so 0 to 332 covers 333 bytes, and the range is
 * complete once start + finished passes end. tag carries the owning task's id.
 */
package com.melsanor.melsanor_live_sdk.download.db;

/**
 * One download thread's byte range of a file, and how much of it is written: a row of the
 * ThreadInfo table. end is -1 when the server gave no length.
 */
public class ThreadInfo {
  private int id;
  private String tag;
  private String uri;
  private long start;
  private long end;
  private long finished;

  public ThreadInfo(int id, String tag, String uri, long start, long end, long finished) {
    this.id = id;
    this.tag = tag;
    this.uri = uri;
    this.start = start;
    this.end = end;
    this.finished = finished;
  }

  public int getId() {
    return id;
  }

  public String getTag() {
    return tag;
  }

  public String getUri() {
    return uri;
  }

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }

  public long getFinished() {
    return finished;
  }

  public void setFinished(long finished) {
    this.finished = finished;
  }
}
