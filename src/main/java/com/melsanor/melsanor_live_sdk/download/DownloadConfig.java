/*
 * Fluent settings; threadCount starts at 3 and only build checks it.
 */
package com.melsanor.melsanor_live_sdk.download;

/**
 * Settings of the downloader: how many threads share one file.
 */
public class DownloadConfig {
  private int threadCount = 3;

  public DownloadConfig setThreadCount(int threadCount) {
    this.threadCount = threadCount;
    return this;
  }

  public int getThreadCount() {
    return threadCount;
  }

  public DownloadConfig build() {
    // Zero or negative becomes 1, so a download always gets at least one thread.
    if (threadCount <= 0) {
      threadCount = 1;
    }
    return this;
  }
}
