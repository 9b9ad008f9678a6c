/*
 * Queue of image URLs handed one at a time to a UrlResolver. setUrls replaces the pending list,
 * and each preloadNext call removes the head and resolves it unless loading is paused; the caller
 * sets the pace by calling preloadNext repeatedly. The paused flag is static, so pause and resume
 * on any instance affect all of them, including the getInstance singleton.
 */
package com.melsanor.melsanor_live_sdk.utils;

import com.blankj.utilcode.util.StringUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 图片预加载管理器
 */
public class PreloadManager implements PreloadController {

  private static final String TAG = "f";

  private Queue<String> pendingUrls;

  private UrlResolver resolver;

  private static PreloadManager instance;

  private static boolean paused = false;

  public PreloadManager() {
    pendingUrls = new LinkedList<>();
  }

  public static PreloadManager getInstance() {
    if (null == instance) {
      synchronized (PreloadManager.class) {
        if (null == instance) {
          instance = new PreloadManager();
        }
      }
    }
    return instance;
  }

  public final void setResolver(UrlResolver r) {
    this.resolver = r;
  }

  /**
   * 设置加载队列
   */
  @Override
  public final void setUrls(List<String> dataHolder) {
    pendingUrls.clear();
    for (String url : dataHolder) {
      pendingUrls.offer(url);
    }
  }

  /**
   * 加载
   */
  @Override
  public final void preloadNext() {

    // Peeking before the pause check keeps the head queued while paused, so resume continues from
    // the same URL. A null head (an empty queue) or an empty string returns without removing
    // anything.
    String url = pendingUrls.peek();
    if (StringUtils.isEmpty(url)) return;
    if (paused) {
      AppLog.logDebug("------------PreLoadManager 暂停时，不做预加载------------ \nurl: " + url);
      return;
    }
    url = pendingUrls.poll();

    // The resolver must be set before any non-empty URL reaches this line; the returned task is
    // not kept.
    resolver.resolve(url);
    AppLog.logDebugAll("---------图片开始预加载--------: " + url);
  }

  /**
   * 清理等待队列
   */
  @Override
  public final void clear() {
    pendingUrls.clear();
    // Clearing also lifts a pause, so after the next setUrls, preloadNext loads again.
    paused = false;
  }

  /**
   * 控制挂起
   */
  @Override
  public final void pause() {
    paused = true;
  }

  /**
   * 控制恢复
   */
  @Override
  public final void resume() {
    paused = false;
  }

  /**
   * 当前加载器是否暂停状态
   */
  @Override
  public final boolean isPaused() {
    return paused;
  }

  public interface UrlResolver {
    PageImageLoader.ImageDownloadTask resolve(String url);
  }
}
