/*
 * Each run first probes the server with an open Range request and works out the total size. It
 * then loads the per-range rows from the DAO, or creates them, submits one worker per row to the
 * shared executor and waits for all of them. pause and cancel only write the volatile status from
 * other threads. Each worker's read loop checks status, so it stops after its current buffer. When
 * the workers return, status decides which listener callback ends the run. finishedSize adds up
 * the bytes of all workers for onProgress.
 */
package com.melsanor.melsanor_live_sdk.download;

import com.melsanor.melsanor_live_sdk.download.db.DownloadDao;
import com.melsanor.melsanor_live_sdk.download.db.ThreadInfo;
import com.melsanor.melsanor_live_sdk.download.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads one file in byte ranges, one thread a range, and keeps each range's progress in the
 * ThreadInfo table, so that a paused or broken download resumes where it stopped. A server that
 * does not answer a Range request with 206 gets one thread that starts from the first byte.
 */
public class DownloadTask implements Runnable {
  private static final int RUNNING = 1;
  private static final int PAUSED = 2;
  private static final int CANCELED = 3;
  private static final int COMPLETED = 4;
  private static final int FAILED = 5;
  /**
   * A range's progress is written to the table after this many new bytes, and when it stops.
   */
  private static final long SAVE_STEP = 256 * 1024;

  private final DownloadRequest request;
  private final String id;
  private final DownloadListener listener;
  private final DownloadDao dao;
  private final int threadCount;
  private final ExecutorService executor;
  /**
   * Starts at the sum of the saved ranges' finished bytes, and each worker adds what it reads, so
   * onProgress reports the whole file rather than one range.
   */
  private final AtomicLong finishedSize = new AtomicLong();
  private volatile long totalSize;
  private volatile int status;
  /**
   * Counted down in start's finally block whatever the outcome, including an interrupted wait; the
   * next task of the same id waits on it.
   */
  private final CountDownLatch ended = new CountDownLatch(1);

  DownloadTask(DownloadRequest request, String id, DownloadListener listener, DownloadDao dao, int threadCount, ExecutorService executor) {
    this.request = request;
    this.id = id;
    this.listener = listener;
    this.dao = dao;
    this.threadCount = threadCount;
    this.executor = executor;
  }

  public long getFinishedSize() {
    return finishedSize.get();
  }

  public long getTotalSize() {
    return totalSize;
  }

  final boolean isRunning() {
    return status == RUNNING;
  }

  /**
   * Runs once the previous task of the same id, if any, has ended, so that its last progress
   * writes, or the clear of a cancel, come before this run and not into it.
   */
  final void start(final DownloadTask previous) {
    // Set before the runnable is queued, so a second start of the same id during the wait on the
    // previous task sees isRunning and returns.
    status = RUNNING;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          if (previous != null) {
            previous.ended.await();
          }
          DownloadTask.this.run();
        } catch (InterruptedException e) {
          // An interrupted wait skips run and every listener callback, but ended is still counted
          // down.
          Thread.currentThread().interrupt();
        } finally {
          ended.countDown();
        }
      }
    });
  }

  final void pause() {
    if (status == RUNNING) {
      status = PAUSED;
    }
  }

  /**
   * Stops the task and drops its progress and its partial file.
   */
  final void cancel() {
    // A running task may still have workers writing into the file, so its clear is left to the end
    // of run; a task that is not running is cleared here at once.
    boolean running = status == RUNNING;
    status = CANCELED;
    if (!running) {
      clear();
    }
  }

  @Override
  public void run() {
    listener.onStart();
    String url = request.getUri();
    File file = new File(request.getFolder(), request.getName().toString());
    boolean failed = false;
    try {
      HttpURLConnection probe = open(url);
      probe.setRequestProperty("Range", "bytes=0-");
      // A 206 answer to "bytes=0-" marks the server as able to serve ranges. A 200 means it sent
      // the whole body, as DownloadManagerTest's server does.
      boolean ranged = probe.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
      // A missing content length gives -1, and so does an unreadable Content-Range; both lead to
      // one open range below.
      long total = ranged ? totalOfRange(probe.getHeaderField("Content-Range")) : probe.getContentLengthLong();
      // The probe's body is never read, because each worker opens its own connection.
      probe.disconnect();
      // Clamped to 0 so getTotalSize and onProgress never show -1; the local total keeps -1 to
      // choose the single open range.
      totalSize = Math.max(total, 0);
      listener.onPrepared();

      List<ThreadInfo> ranges = dao.queryThreads(url);
      // Without ranges every request restarts at byte 0, so saved rows can't be resumed; they are
      // deleted and the download begins again.
      if (!ranged || total <= 0) {
        dao.delete(url);
        ranges = new ArrayList<>();
      }
      if (ranges.isEmpty()) {
        // No rows and a file already at full length are taken as complete, with no request beyond
        // the probe.
        if (total > 0 && file.length() == total) {
          finishedSize.set(total);
          finish(url);
          return;
        }
        // For example, a total of 300000 with threadCount 3 gives three ranges of 100000 bytes; a
        // server without ranges or an unknown total gives one range.
        ranges = split(url, ranged && total > 0 ? threadCount : 1, total);
        for (ThreadInfo info : ranges) {
          dao.insert(info);
        }
      }
      long done = 0;
      for (ThreadInfo info : ranges) {
        done += info.getFinished();
      }
      finishedSize.set(done);
      if (request.getFolder() != null) {
        request.getFolder().mkdirs();
      }

      List<Future<Void>> futures = new ArrayList<>();
      for (final ThreadInfo info : ranges) {
        final boolean useRange = ranged && total > 0;
        final File target = file;
        futures.add(executor.submit(new Callable<Void>() {
          @Override
          public Void call() throws IOException {
            downloadRange(info, target, useRange);
            return null;
          }
        }));
      }
      // Waits for every worker even after one has failed, so none is still writing when status is
      // acted on; any worker exception marks the run failed.
      for (Future<Void> future : futures) {
        try {
          future.get();
        } catch (Exception e) {
          failed = true;
        }
      }
    } catch (IOException e) {
      failed = true;
    }

    // Checked in this order, so a cancelled or paused run reports that even if a worker failed;
    // only a run still RUNNING with no failure completes.
    if (status == CANCELED) {
      clear();
      listener.onStopped();
    } else if (status == PAUSED) {
      listener.onPaused();
    } else if (failed) {
      status = FAILED;
      listener.onError();
    } else {
      finish(url);
    }
  }

  private void finish(String url) {
    // The rows go on completion, so a later start finds none and completes at once through the
    // file-length check.
    dao.delete(url);
    status = COMPLETED;
    listener.onCompleted();
  }

  private void clear() {
    dao.delete(request.getUri());
    new File(request.getFolder(), request.getName().toString()).delete();
    finishedSize.set(0);
  }

  /**
   * Splits [0, total) into count ranges; the last one takes the remainder. With no known total,
   * one open range (end -1).
   */
  private List<ThreadInfo> split(String url, int count, long total) {
    List<ThreadInfo> list = new ArrayList<>();
    if (total <= 0) {
      list.add(new ThreadInfo(0, id, url, 0, -1, 0));
      return list;
    }
    // The last range takes the remainder: a total of 10 with count 3 gives size 3 and the ranges
    // 0-2, 3-5 and 6-9.
    long size = total / count;
    for (int i = 0; i < count; i++) {
      long start = i * size;
      long end = i == count - 1 ? total - 1 : start + size - 1;
      list.add(new ThreadInfo(i, id, url, start, end, 0));
    }
    return list;
  }

  private void downloadRange(ThreadInfo info, File file, boolean useRange) throws IOException {
    // Resumes after the bytes already saved. A range 0-99 with 100 finished gives from 100, past
    // its end, so it makes no request.
    long from = info.getStart() + info.getFinished();
    if (info.getEnd() >= 0 && from > info.getEnd()) {
      return;
    }
    HttpURLConnection connection = open(info.getUri());
    if (useRange) {
      // The open range (end -1) is used only when useRange is false, so "bytes=x--1" is never
      // sent.
      connection.setRequestProperty("Range", "bytes=" + from + "-" + info.getEnd());
    }
    RandomAccessFile out = null;
    InputStream in = null;
    long unsaved = 0;
    try {
      in = connection.getInputStream();
      out = new RandomAccessFile(file, "rw");
      // Each worker writes its own region of the shared file through its own RandomAccessFile.
      out.seek(from);
      byte[] buffer = new byte[8192];
      int n;
      while (status == RUNNING && (n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
        info.setFinished(info.getFinished() + n);
        unsaved += n;
        // Progress is written every SAVE_STEP bytes and again in finally. If the process dies, up
        // to that many bytes go unrecorded and are downloaded again.
        if (unsaved >= SAVE_STEP) {
          dao.updateProgress(info.getUri(), info.getId(), info.getFinished());
          unsaved = 0;
        }
        listener.onProgress(finishedSize.addAndGet(n), totalSize);
      }
    } finally {
      // Runs even when a read throws, so the row matches the bytes already written.
      dao.updateProgress(info.getUri(), info.getId(), info.getFinished());
      IoUtils.closeQuietly(in);
      IoUtils.closeQuietly(out);
      connection.disconnect();
    }
  }

  private static HttpURLConnection open(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(15000);
    return connection;
  }

  /**
   * "bytes 0-99/1000" gives 1000; an unknown total ("*") gives -1.
   */
  private static long totalOfRange(String contentRange) {
    if (contentRange == null || contentRange.indexOf('/') < 0) {
      return -1;
    }
    try {
      return Long.parseLong(contentRange.substring(contentRange.indexOf('/') + 1).trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }
}
