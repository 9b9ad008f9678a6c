/*
 * Process-wide singleton that forwards per-thread download records, keyed by URL and thread id, to
 * a ThreadInfoDao. Writes are synchronized on the instance, so updates from several download
 * threads run one at a time. Queries are not synchronized.
 */
package com.melsanor.melsanor_live_sdk.download.db;

import android.content.Context;

import java.util.List;

public final class DownloadDao {

  private static DownloadDao instance;

  private final ThreadInfoDao helper;

  /**
   * Lazily creates the instance from the first caller's context. Contexts passed in later calls
   * are ignored.
   */
  public static DownloadDao getInstance(Context context) {
    if (instance == null) {
      instance = new DownloadDao(context);
    }
    return instance;
  }

  private DownloadDao(Context context) {
    helper = new ThreadInfoDao(context);
  }

  public final synchronized void insert(ThreadInfo threadInfo) {
    helper.insertThread(threadInfo);
  }

  public final synchronized void delete(String url) {
    helper.deleteThread(url);
  }

  private synchronized void clear() {
    helper.deleteAllThreads();
  }

  /**
   * Records the finished amount for one thread of the URL, so that thread's progress is kept
   * across runs.
   */
  public final synchronized void updateProgress(String url, int threadId, long finished) {
    helper.updateThread(url, threadId, finished);
  }

  public final synchronized void updateTag(String url, String tag) {
    helper.updateThreadTag(url, tag);
  }

  public final List<ThreadInfo> queryThreads(String url) {
    return helper.getThreads(url);
  }

  private List<ThreadInfo> queryAll() {
    return helper.getAllThreads();
  }

  /**
   * Tells whether a row for this URL and thread id is already stored.
   */
  public final boolean exists(String url, int threadId) {
    return helper.isExists(url, threadId);
  }
}
