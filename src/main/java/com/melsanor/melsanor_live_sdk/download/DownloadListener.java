/*
 * DownloadTask calls onStart first, and a run that does not throw ends with one of onCompleted,
 * onPaused, onStopped or onError.
 */
package com.melsanor.melsanor_live_sdk.download;

/**
 * Events of one download task. They arrive on the download's own threads.
 */
public interface DownloadListener {
  void onStart();

  /**
   * The server answered and the total size is known.
   */
  void onPrepared();

  void onProgress(long finished, long total);

  void onStateChanged();

  void onCompleted();

  void onPaused();

  /**
   * The task was cancelled and its progress dropped.
   */
  void onStopped();

  void onError();
}
