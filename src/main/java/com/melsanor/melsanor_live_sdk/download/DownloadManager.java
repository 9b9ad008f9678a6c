/*
 * Keeps one process-wide map of download tasks by id and passes start, pause and cancel on to
 * them. start puts a new DownloadTask in the map in place of the old one and hands the old one
 * over, so the new run waits until the old run has ended. Every task runs its main run and its
 * per-range workers on one shared cached thread pool. init must be called before start: dao stays
 * null until then, and each task takes dao when it is built.
 */
package com.melsanor.melsanor_live_sdk.download;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.download.db.DownloadDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks, one per id. Starting an id that is already running does nothing;
 * starting a paused, failed or finished one runs it again from its saved progress, once its last
 * run has ended.
 */
public final class DownloadManager {
  private static final DownloadManager INSTANCE = new DownloadManager();

  private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private DownloadConfig config = new DownloadConfig();
  private DownloadDao dao;

  public static DownloadManager getInstance() {
    return INSTANCE;
  }

  public void init(Context context, DownloadConfig config) {
    this.config = config;
    dao = DownloadDao.getInstance(context);
  }

  public DownloadTask getTask(String id) {
    return tasks.get(id);
  }

  public void start(DownloadRequest request, String id, DownloadListener listener) {
    DownloadTask previous = tasks.get(id);
    if (previous != null && previous.isRunning()) {
      return;
    }
    // The thread count is read at each start, so a later init changes it only for tasks started
    // after that.
    DownloadTask task = new DownloadTask(request, id, listener, dao, config.getThreadCount(), executor);
    tasks.put(id, task);
    task.start(previous);
  }

  public void pause(String id) {
    DownloadTask task = tasks.get(id);
    if (task != null) {
      task.pause();
    }
  }

  public void pauseAll() {
    for (DownloadTask task : tasks.values()) {
      task.pause();
    }
  }

  public void cancel(String id) {
    DownloadTask task = tasks.get(id);
    if (task != null) {
      task.cancel();
    }
  }

  public void cancelAll() {
    for (DownloadTask task : tasks.values()) {
      task.cancel();
    }
  }

  public void remove(String id) {
    tasks.remove(id);
  }
}
