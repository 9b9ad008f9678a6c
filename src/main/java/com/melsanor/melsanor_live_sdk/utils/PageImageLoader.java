/*
 * Loads page background images over HTTP, caches them as JPEG files and tracks the downloads in
 * flight, for three callers: on-screen display, single-page preloading and lesson-wide batch
 * caching. displayImage and preload consult the disk cache first, then either attach to a download
 * already recorded in pendingTasks under the same URL or start a new ImageDownloadTask on the
 * AsyncTask pool. When the loader has no pending tasks it asks PreloadManager for the next page,
 * and PreloadManager starts those downloads through resolve. preloadBatch runs tasks on a private
 * pool and keeps per-batch task maps, progress counts and callbacks, which the tasks update from
 * onPostExecute. Every cached file is named by an MD5 of its URL with any extension removed.
 */
package com.melsanor.melsanor_live_sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.widget.ImageView;

import com.melsanor.melsanor_live_sdk.offline.OfflineDownloadCenter;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 页面背景图片加载器
 */

public class PageImageLoader implements PreloadManager.UrlResolver {

    /**
     * Used as the log tag for error logs and as the prefix of batch thread names, giving "hbatch
     * download thread#1" and so on.
     */
    private static final String TAG = "h";
    /**
     * Created lazily by getInstance with a double null check around a class lock.
     */
    private static PageImageLoader instance;
    //内存缓存
    private final LinkedHashMap<String, SoftReference<Bitmap>> memoryCache = new LinkedHashMap<String, SoftReference<Bitmap>>(0) {
        // This runs after every put and returns true once the map holds one entry, so the entry
        // just added is evicted at once and the map stays empty; displayed bitmaps are therefore
        // only kept on disk.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
            //全部使用磁盘缓存
            return size() > 0;
        }
    };
    //当前正在下载任务列表
    private final HashMap<String, ImageDownloadTask> pendingTasks = new HashMap<>();
    //当前正在下载的批量下载任务
    private final LongSparseArray<Map<String, ImageDownloadTask>> batchTasks = new LongSparseArray<>();
    /**
     * Keyed by batchId and holding the total and done counts for one preloadBatch call; entries
     * are dropped when the batch finishes, fails or is cancelled.
     */
    private final Map<Long, BatchProgress> batchProgress = new HashMap<>();
    //批量下载回调
    private final Map<Long, BatchCallback> batchCallbacks = new HashMap<>();
    /**
     * Set to null by clearAll and recreated by ensureReporter on the next displayImage or preload,
     * so tasks that finish in between skip reporting.
     */
    private ReportSender reporter;
    /**
     * Used for both the connect and the read timeout of each HTTP attempt, so a single download
     * with retries can take several times this value.
     */
    private final int timeoutMillis;
    /**
     * 背景图片磁盘缓存目录
     */
    private String cacheDir;
    private static final String ROOT_DIR_NAME = "sunland_live_sdk";
    /**
     * Starting value of each task's retry counter and the bound in the memory-cache size checks;
     * because a map size is never below 0, those checks always fall through to saving on disk.
     */
    private static final int UNSET = 0;

    /**
     * Registering this instance as PreloadManager's resolver lets PreloadManager start downloads
     * through resolve.
     */
    private PageImageLoader() {
        ensureReporter();
        // Read once per process from shared preferences with a 30000 ms default; the long is cast
        // to int for HttpURLConnection.
        timeoutMillis = (int) SPUtils.getInstance("sunland_sdk_sp").getLong("pullPictureTimeout", 30000L);
        PreloadManager.getInstance().setResolver(this);
    }

    private void ensureReporter() {
        if (reporter == null) {
            reporter = new ReportSender();
        }
    }


    /**
     * The unlocked first check skips synchronization once the instance exists; the second check
     * inside the lock stops two threads from both constructing it.
     */
    public static PageImageLoader getInstance() {
        if (instance == null) {
            synchronized (PageImageLoader.class) {
                if (instance == null) {
                    instance = new PageImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 从网络加载背景图
     *
     * @param page           背景图信息
     * @param view           背景图展示控件
     * @param context        上下文
     * @param pageImageCallback 背景图下载回调，仅回调下载失败，不负责回调下载成功
     * @param isForeground   是否上报加载耗时
     */
    public final void displayImage(Page page, ImageView view, Context context, PageImageCallback pageImageCallback, boolean isForeground) {
        // cacheDir is recomputed on every call before the lookup, so a download started here uses
        // the directory derived from this context.
        ensureReporter();
        initCacheDir(context);
        if (page == null) {
            return;
        }
        // Returns null for a page without a usable URL, and nothing is shown or started in that
        // case.
        String url = UrlUtils.ensureHttpScheme(page.getsUrl());
        if (url == null) {
            return;
        }
        Bitmap bmp;
        // Holding the instance lock makes the cache check, the pending lookup and the registration
        // one step, so two calls for the same URL cannot both start a download.
        synchronized (this) {
            bmp = getCachedBitmap(url);
            if (bmp != null) {
                // 内存或者磁盘有缓存直接加载
                view.setImageBitmap(bmp);
                AppLog.logDebugAll("从缓存加载图片：" + url);
                return;
            }
            if (pendingTasks.containsKey(url)) {
                //有重复的后台下载任务，为了保证图片显示，需要将imageview刷新
                ImageDownloadTask imageDownloadTask = pendingTasks.get(url);
                // Only the view and the reporting flag are updated on the existing task; its
                // failure callback and page stay those of the call that started it.
                imageDownloadTask.setImageView(new WeakReference<>(view));
                imageDownloadTask.setForeground(isForeground);
                AppLog.logDebugAll(imageDownloadTask + "图片下载中: " + url);
            } else {
                ImageDownloadTask task = new ImageDownloadTask(new WeakReference<>(view));
                task.setPage(page);
                task.setCallback(pageImageCallback);
                task.setForeground(isForeground);
                // The third argument "true" makes the task finish through the pendingTasks path
                // and cache to disk instead of updating batch state.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, cacheDir, "true");// 主要用于渲染
                pendingTasks.put(url, task);
                AppLog.logDebugAll("图片开始下载: " + url);
            }
            // Runs on both branches, so showing page 5 cancels pending downloads for pages 1 to 4
            // even when page 5 itself came from cache.
            cleanTimeOutTasks(page.getSequence());
        }
    }

    /**
     * Cancels and removes every pending task whose sequence is lower than the given one. Tasks
     * built by resolve never get a page, so their sequence stays 0 and any call with a positive
     * sequence cancels them. Cancelled tasks get onCancelled instead of onPostExecute, so removing
     * them here is the only thing that takes them out of pendingTasks.
     */
    private void cleanTimeOutTasks(long sequence) {
        if (pendingTasks.size() == 0) {
            return;
        }
        Iterator<Map.Entry<String, ImageDownloadTask>> iterator = pendingTasks.entrySet().iterator();
        while (iterator.hasNext()) {//取消并删除序号小于这次的任务
            Map.Entry<String, ImageDownloadTask> entry = iterator.next();
            ImageDownloadTask task = entry.getValue();
            if (task.sequence < sequence) {
                task.cancel(true);
                iterator.remove();
                AppLog.logDebug("cleanTimeOutTask: " + task.url);
            }
        }
    }

    /**
     * 预加载图片
     *
     * @param preloadNext 是否开启预加载下一页
     */
    public final void preload(Page page, Context context, boolean preloadNext) {
        ensureReporter();
        initCacheDir(context);
        if (page == null) {
            return;
        }
        String url = UrlUtils.ensureHttpScheme(page.getsUrl());
        if (url == null) {
            return;
        }
        // Follow-up URLs are handed over before the current page is checked, so they are queued
        // even when the current image is already cached.
        if (preloadNext) {
            preloadUrls(page.getsFollowUrl());
        }

        Bitmap bmp;
        synchronized (this) {
            bmp = getCachedBitmap(url);
            if (bmp != null) {
                AppLog.logDebugAll("图片已缓存：" + url);
                // A cache hit starts no task, so this is where the next preload is triggered if
                // nothing else is pending.
                notifyIdle();
                return;
            }
            if (pendingTasks.containsKey(url)) {
                AppLog.logDebugAll("图片缓存中: " + url);
            } else {
                ImageDownloadTask task = new ImageDownloadTask(null);// 主要用于磁盘缓存
                task.setPage(page);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, cacheDir, "true");
                pendingTasks.put(url, task);
                AppLog.logDebugAll("图片开始缓存: " + url);
            }
        }
    }

    /**
     * Normalizes the follow URLs in place, which changes the caller's array. It then drops those
     * already on disk or pending and gives the rest to PreloadManager. A null or empty array
     * leaves PreloadManager untouched.
     */
    private void preloadUrls(String[] followUrls) {
        if (followUrls == null || followUrls.length == 0) {
            followUrls = null;
        } else {
            for (int i = 0; i < followUrls.length; i++) {
                followUrls[i] = UrlUtils.ensureHttpScheme(followUrls[i]);
            }
        }
        if (followUrls != null && followUrls.length != 0) {
            List<String> urls = new ArrayList<>(Arrays.asList(followUrls));
            Iterator<String> iterator = urls.iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                //已缓存或正在下载的图片不再预加载
                if (isCached(url) || pendingTasks.containsKey(url)) {
                    iterator.remove();
                }
            }
            // If every URL was filtered out, an empty list is still passed on.
            PreloadManager.getInstance().setUrls(urls);
        }
    }

    /**
     * 缓存命中或下载结束后调用
     */
    private void notifyIdle() {
        // Only when no download is pending does this trigger PreloadManager, so pages are
        // prefetched one idle moment at a time instead of all at once.
        if (pendingTasks.size() == 0) {//当前没有任务再继续下载下一页
            PreloadManager.getInstance().preloadNext();
        }
    }

    /**
     * Starts a disk-caching download for a URL chosen by PreloadManager and registers it in
     * pendingTasks, so notifyIdle waits for it and displayImage attaches to it instead of
     * downloading again. It has no page, so its sequence is 0.
     */
    @Override
    public final ImageDownloadTask resolve(String url) {
        ImageDownloadTask task = new ImageDownloadTask(null);// 主要用于磁盘缓存
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, cacheDir, "true");
        pendingTasks.put(url, task);
        return task;
    }

    /**
     * Cancels every pending foreground task, clears the tracking maps and deletes the whole page
     * image directory. Batch tasks and their state are not touched here; cancelBatch handles them.
     */
    public final void clearAll() {
        for (Map.Entry<String, ImageDownloadTask> entry : pendingTasks.entrySet()) {
            ImageDownloadTask task = entry.getValue();
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        pendingTasks.clear();
        memoryCache.clear();
        FileUtils.delete(cacheDir);
        // ensureReporter rebuilds the reporter on the next displayImage or preload.
        reporter = null;
        PreloadManager.getInstance().clear();
    }

    /**
     * Shows an image from the lesson's offline folder when the file exists. Otherwise it downloads
     * the image into that folder through the batch pool, using the lesson id as batchId, and shows
     * it once it arrives. A non-numeric lessonId makes Long.valueOf throw, and the catch below
     * logs it.
     */
    public final void loadOffline(final String url, ImageView imageView, String lessonId) {
        String imageUrl = UrlUtils.ensureHttpScheme(url);
        if (imageUrl == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        FileInputStream fis = null;
        try {
            String cacheDir = OfflineDownloadCenter.getInstance().getPptPath(lessonId);
            String path = buildCachePath(cacheDir, imageUrl);
            File file = new File(path);
            if (FileUtils.isFileExists(file)) {
                fis = new FileInputStream(file);
                if (imageView != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    imageView.setImageBitmap(bitmap);
                    AppLog.logDebugAll("加载离线图片：" + path);
                }
            } else {
                // The image view is attached after the task has been started; this works because
                // the view is only read in onPostExecute on the main thread.
                ImageDownloadTask task = startBatchTask(imageUrl, cacheDir, Long.valueOf(lessonId));
                task.setImageView(new WeakReference<>(imageView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 批量下载加载的回调
    public interface BatchCallback {
        /**
         * num is the batch's total task count on success, or 0 when preloadBatch found nothing to
         * download.
         */
        void onBatchProgress(long batchId, int num);

        void onBatchFailed(long batchId, Exception e);
    }

    /**
     * Mutable counter shared by all tasks of one batch; it is only read and updated while holding
     * the batchCallbacks lock.
     */
    final class BatchProgress {
        BatchProgress(int total) {
            this.total = total;
            done = 0;
        }

        int total;
        int done;
    }

    /**
     * 预加载多张图片，批量下载图片
     *
     * @param batchId  批量下载id
     * @param urls     图片地址
     * @param cacheDir 批量下载图片的缓存目录
     */
    public final void preloadBatch(long batchId, Iterable<String> urls, String cacheDir, BatchCallback callback) {
        // Reusing a batchId adds to its existing task map, and the progress entry and callback are
        // replaced with the new total. Each new task finishes into countBatchProgress or
        // notifyBatchError.
        if (urls == null) {
            return;
        }
        synchronized (this) {
            Map<String, ImageDownloadTask> map = batchTasks.get(batchId);
            if (map == null) {
                map = new HashMap<>();
                batchTasks.put(batchId, map);
            }
            for (String url : urls) {
                if (map.get(url) == null) {
                    url = UrlUtils.ensureHttpScheme(url);
                    ImageDownloadTask task = startBatchTask(url, cacheDir, batchId);
                    if (task != null) {
                        map.put(url, task);
                    }
                }
            }
            // total counts every task still in the map, including tasks left from earlier calls
            // with the same batchId. Urls whose files already exist add nothing. If total is 0,
            // onBatchProgress is called at once with 0.
            int total = map.size();
            if (total == 0) {
                if (callback != null) {
                    callback.onBatchProgress(batchId, 0);
                }
                return;
            }
            batchProgress.put(batchId, new BatchProgress(total));
            batchCallbacks.put(batchId, callback);
        }
    }

    /**
     * Returns null when the URL is null or its file already exists in cacheDir, so callers count
     * only real downloads. The "false" flag makes the task finish through the batch map path and
     * write straight to disk.
     */
    private ImageDownloadTask startBatchTask(String url, String cacheDir, long batchId) {
        if (url == null)
            return null;
        String path = buildCachePath(cacheDir, url);
        if (FileUtils.isFileExists(new File(path))) {
            return null;
        }
        ImageDownloadTask task = new ImageDownloadTask(batchId);// 用于批量图片的磁盘缓存
        // Runs on the private pool below instead of the AsyncTask pool, so large batches do not
        // delay on-screen page loads.
        task.executeOnExecutor(EXECUTOR, url, cacheDir, "false");
        AppLog.logDebugAll(batchId + " | 图片开始缓存: " + url);
        return task;
    }

    private static String buildCachePath(String cacheDir, String url) {
        return cacheDir + File.separator + hashName(url) + ".jpg";
    }

    /**
     * 取消批量下载图片，并删除图片
     *
     * @param batchId  批量下载id
     * @param cacheDir 批量下载图片的缓存目录
     */
    public final boolean cancelBatch(long batchId, String cacheDir) {
        // Removing the progress and callback first means tasks that complete during cancellation
        // find no batch state and report nothing.
        batchProgress.remove(batchId);
        batchCallbacks.remove(batchId);
        Map<String, ImageDownloadTask> map = batchTasks.get(batchId);
        if (map != null) {
            for (ImageDownloadTask task : map.values()) {
                task.cancel(true);
            }
            batchTasks.remove(batchId);
        }
        // Returns the result of deleting the batch directory, so the caller learns whether the
        // files were removed, not whether any tasks were running.
        return FileUtils.delete(cacheDir);
    }

    //判断内存或者磁盘是否有缓存
    private boolean isCached(String key) {
        // The memory check never matches because memoryCache stays empty, so in practice this is a
        // file-existence test in the current cacheDir.
        return memoryCache.containsKey(key) || FileUtils.isFileExists(buildCachePath(cacheDir, key));
    }

    /**
     * The memory lookup always misses because memoryCache stays empty, so each call decodes the
     * file from disk again.
     */
    private Bitmap getCachedBitmap(String key) {
        Bitmap bitmapCache;
        synchronized (memoryCache) {
            //从内存缓取缓存
            bitmapCache = memoryCache.get(key) != null ? memoryCache.get(key).get() : null;
        }
        if (bitmapCache != null) {
            return bitmapCache;
        } else {
            Bitmap bitmap = decodeDiskBitmap(key);
            return bitmap;
        }
    }

    //从磁盘中获取图片缓存
    private Bitmap decodeDiskBitmap(String key) {
        // Returns null for an empty key, a missing file, an IO error or data BitmapFactory cannot
        // decode, and callers treat all of these as not cached.
        Bitmap bitmap;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        FileInputStream fis = null;
        try {
            File file = new File(buildCachePath(cacheDir, key));
            if (FileUtils.isFileExists(file)) {
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis);
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null context leaves cacheDir unchanged, so it keeps the value set by an earlier call or
     * stays null on the first.
     */
    private void initCacheDir(Context context) {
        if (context == null) {
            return;
        }
        String cacheRootPath;
        // External cache is used when storage is mounted or built in; otherwise the app's internal
        // cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheRootPath = context.getExternalCacheDir().getPath();
        } else {
            cacheRootPath = context.getCacheDir().getPath();
        }
        cacheDir = cacheRootPath + File.separator + ROOT_DIR_NAME;
    }

    public interface PageImageCallback {
        /**
         * 图片加载完成
         */
        void onLoadFinished();

        /**
         * 图片加载失败
         */
        void onLoadFailed(Page page);
    }

    //封装的AsyncTask
    final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Up to 3 retries after the first attempt, so at most 4 HTTP requests per task.
         */
        private final static int MAX_RETRY = 3;
        private String url;
        /**
         * Stays -1 for display and preload tasks; batch and offline tasks carry their batch or
         * lesson id here.
         */
        private long batchId = -1;
        /**
         * Copied from the page in setPage and compared by cleanTimeOutTasks; 0 when no page was
         * set.
         */
        private long sequence;
        private WeakReference<ImageView> imageViewRef;
        private long startTime;
        private long endTime;
        /**
         * Controls load-time and failure reporting and is set only through setForeground,
         * separately from isForeground.
         */
        private boolean reportEnabled = false;
        private int retryCount = UNSET;
        private PageImageCallback callback;
        private String cacheDir;//磁盘缓存地址
        private Page page;
        /**
         * Parsed from the third execute argument in doInBackground, and it selects whether the
         * task finishes into pendingTasks or a batch map.
         */
        private Boolean isForeground;
        private String errorMessage;

        /**
         * Batch constructor: no view, callback or page, so a failure only reaches the batch
         * callback.
         */
        ImageDownloadTask(long batchId) {
            this.batchId = batchId;
        }

        ImageDownloadTask(WeakReference<ImageView> imageViewWeakReference) {
            this.imageViewRef = imageViewWeakReference;
        }

        public void setImageView(WeakReference<ImageView> imageViewRef) {
            this.imageViewRef = imageViewRef;
        }

        public void setForeground(boolean foreground) {
            reportEnabled = foreground;
        }

        public void setCallback(PageImageCallback callback) {
            this.callback = callback;
        }

        public void setPage(Page page) {
            this.page = page;
            this.sequence = page.getSequence();
        }

        /**
         * Parameters are read by position: URL, cache directory, then "true" or "false" for the
         * foreground path. startTime is set here, so reported durations include retries but not
         * queue wait.
         */
        @Override
        protected final Bitmap doInBackground(String... params) {
            url = params[0];
            cacheDir = params[1];
            isForeground = Boolean.parseBoolean(params[2]);
            startTime = System.currentTimeMillis();
            return downloadBitmap(url);
        }

        /**
         * 下载图片
         *
         * @param url 图片下载地址
         * @return 成功返回下载到的Bitmap，失败返回null
         */
        private Bitmap downloadBitmap(String url) {
            // Reads the whole response into memory and decodes it. An exception or a null decode
            // goes to retryIfFailed, which may call this method again recursively, so the returned
            // bitmap comes from the last attempt.
            ByteArrayOutputStream outputStream = null;
            BufferedInputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            Bitmap bitmap;
            int statusCode = -1;
            try {
                final URL url_ = new URL(url);
                final Integer TIMEOUT_MILL = timeoutMillis;
                urlConnection = (HttpURLConnection) url_.openConnection();
                urlConnection.setConnectTimeout(TIMEOUT_MILL);
                urlConnection.setReadTimeout(TIMEOUT_MILL);
                urlConnection.setDoInput(true);
                urlConnection.connect();
                final int contentLength = urlConnection.getContentLength();
                statusCode = urlConnection.getResponseCode();
                // For an HTTP error status, getInputStream throws after statusCode is set, so
                // recordError can include the real code, for example 404.
                inputStream = new BufferedInputStream(urlConnection.getInputStream(), 8192); // 8KB
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192]; // 8KB
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                byte[] data = outputStream.toByteArray();
                // Returns null instead of throwing when the bytes are not a decodable image; the
                // retry check below handles that.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Throwable e) {
                // statusCode is still -1 when the failure happens before a response, for example a
                // connect timeout.
                recordError(statusCode, e);
                //网络异常重试3次
                return retryIfFailed(null);
            } finally {
                try {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A successful decode passes straight through because retryIfFailed only retries on
            // null.
            return retryIfFailed(bitmap);
        }

        /**
         * A code other than 200 is put in front of the exception text, for example "statusCode:
         * 404 课件下载失败: java.io.FileNotFoundException ..."; the message is kept for reporting in
         * onPostExecute.
         */
        private void recordError(int statusCode, Throwable e) {
            StringBuilder sb = new StringBuilder();
            if (statusCode != 200) {
                sb.append("statusCode: ").append(statusCode);
            }
            sb.append(" ").append("课件下载失败: ");
            sb.append(e.toString());
            errorMessage = sb.toString();
        }

        /**
         * Retries only while the bitmap is null, fewer than 3 retries have been made, the task is
         * not cancelled and a network is connected. With retryCount at 3, a fourth failure returns
         * null.
         */
        private Bitmap retryIfFailed(final Bitmap bitmap) {
            if (bitmap == null &&
                    retryCount < MAX_RETRY && !isCancelled() && NetworkUtils.isConnected()) {
                ++retryCount;
                AppLog.logErrorTag(TAG, "课件下载重试，次数：" + retryCount);
                return downloadBitmap(url);
            }
            return bitmap;
        }


        /**
         * async task取消时回调的方法
         */
        @Override
        protected final void onCancelled(Bitmap bitmap) {
            // AsyncTask skips onPostExecute after cancel, so a cancelled task never removes itself
            // from the tracking maps or touches batch progress; dropping the callback here only
            // prevents it from being used afterwards.
            super.onCancelled(bitmap);
            callback = null;
        }

        //判断加载结果并回调
        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread. The task first removes itself from its tracking map, then
            // caches and shows the bitmap or reports the failure, and finally lets notifyIdle
            // continue preloading.
            endTime = System.currentTimeMillis();
            super.onPostExecute(bitmap);
            // isForeground is true for every display, preload and resolve task, because they all
            // pass "true".
            if (isForeground) {
                synchronized (pendingTasks) {
                    pendingTasks.remove(url);//将任务从任务列表中删除
                }
            } else {
                synchronized (batchTasks) {
                    Map<String, ImageDownloadTask> map = batchTasks.get(batchId);
                    if (map != null) {
                        map.remove(url);//移除任务
                    }
                }
            }
            // In both branches the bitmap ends up on disk, since cacheToMemory always falls
            // through to saveToDisk.
            if (bitmap != null) { //图片下载成功
                if (isForeground) {
                    cacheToMemory(url, bitmap);
                } else {
                    saveToDisk(url, bitmap);//缓存到磁盘
                }
                if (imageViewRef != null && imageViewRef.get() != null) {//加载的图片显示到imageview上
                    imageViewRef.get().setImageBitmap(bitmap);
                    // Load time is reported only for a task with the reporting flag set whose view
                    // is still alive.
                    if (reportEnabled && reporter != null) {
                        reporter.reportResource(2, url, endTime - startTime, "", 0);
                    }
                    AppLog.logDebugAll("ImageView加载图片：" + url);
                }
                callback = null;
                // For foreground tasks batchId is -1, so this only changes state if a batch was
                // registered under -1.
                countBatchProgress();
            } else {//图片下载失败的相关处理
                if (callback != null) {//回调加载失败
                    callback.onLoadFailed(page);
                }
                callback = null;
                // The first failure in a batch reports onBatchFailed and removes the batch state,
                // so later results from the same batch find nothing to update.
                notifyBatchError();
                String msg = TextUtils.isEmpty(errorMessage) ? "课件下载失败：bitmap is null" : errorMessage;
                if (reportEnabled && reporter != null && !isCancelled()) {//报告课件请求时间和请求失败
                    long duration = System.currentTimeMillis() - startTime;
                    reporter.reportResource(7, url, duration, msg, 0);
                }
                AppLog.logErrorTag(TAG, msg);
            }
            // Called after pendingTasks has been updated, so the empty check sees this task
            // already removed.
            notifyIdle();
        }

        /**
         * The size check is never true, so every bitmap passed here is written to disk instead of
         * memory.
         */
        private void cacheToMemory(String hashKey, Bitmap bitmap) {
            if (bitmap != null) {
                synchronized (memoryCache) {
                    SoftReference<Bitmap> bitmapSoftReference = new SoftReference<>(bitmap);
                    if (memoryCache.size() < UNSET) {
                        memoryCache.put(hashKey, bitmapSoftReference);
                        return;
                    } else {
                        saveToDisk(hashKey, bitmap);//缓存到磁盘
                    }
                }
            }
        }

        /**
         * Does nothing when no cache directory was given and keeps an existing file as it is, so
         * the first copy saved wins. PNG and other sources are recompressed as JPEG at quality
         * 100.
         */
        private void saveToDisk(String url, Bitmap bitmap) {
            if (TextUtils.isEmpty(cacheDir)) {
                return;
            }
            FileOutputStream fos = null;
            try {
                //已存在相同图片则不重复保存
                String path = buildCachePath(cacheDir, url);
                if (FileUtils.isFileExists(new File(path))) {
                    return;
                }
                // createOrExistsFile also creates missing parent directories; if that fails,
                // nothing is written.
                File file = FileUtils.createOrExistsFile(path) ? new File(path) : null;
                if (file != null) {
                    fos = new FileOutputStream(file);
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        AppLog.logDebugAll(batchId + " | " + "图片缓存到磁盘：" + url);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Counts one success against the batch; when done reaches total, for example the third
         * success of 3, onBatchProgress reports the total and the batch state is removed.
         * Successes after that find no progress entry and are ignored.
         */
        private void countBatchProgress() {
            callback = null;
            synchronized (batchCallbacks) {
                BatchProgress progress = batchProgress.get(batchId);
                if (progress != null) {
                    int total = progress.total;
                    int done = ++progress.done;
                    if (done == total) {//最后一个任务完成回调成功
                        BatchCallback callback = batchCallbacks.get(batchId);
                        if (callback != null) {
                            callback.onBatchProgress(batchId, total);
                        }
                        removeBatch();
                    }
                }
            }
        }

        /**
         * Reports failure at most once per batch, because removeBatch deletes the callback that
         * later failures would look up.
         */
        private void notifyBatchError() {
            synchronized (batchCallbacks) {
                BatchCallback callback = batchCallbacks.get(batchId);
                if (callback != null) {
                    callback.onBatchFailed(batchId, new Exception("Image batch cache failed"));
                    removeBatch();
                }
            }
        }

        private void notifyBatchProgress() {
            synchronized (batchCallbacks) {
                BatchProgress progress = batchProgress.get(batchId);
                if (progress != null) {
                    int total = progress.total;
                    if (++progress.done == total) {
                        BatchCallback callback = batchCallbacks.get(batchId);
                        if (callback != null) {
                            callback.onBatchProgress(batchId, total);
                        }
                        removeBatch();
                    }
                }
            }
        }

        private void notifyBatchFailed() {
            if (callback != null) {//回调加载失败
                callback.onLoadFailed(page);
            }
            callback = null;
            synchronized (batchCallbacks) {
                BatchCallback callback = batchCallbacks.get(batchId);
                if (callback != null) {
                    callback.onBatchFailed(batchId, new Exception("Image batch cache failed"));
                    removeBatch();
                }
            }
        }

        private void reportSuccess() {
            if (reportEnabled && reporter != null) {
                reporter.reportResource(2, url, endTime - startTime, "", 0);
            }
        }

        private void showBitmap(Bitmap bitmap) {
            if (imageViewRef != null && imageViewRef.get() != null) {//加载的图片显示到imageview上
                imageViewRef.get().setImageBitmap(bitmap);
                if (reportEnabled && reporter != null) {
                    reporter.reportResource(2, url, endTime - startTime, "", 0);
                }
                AppLog.logDebugAll("ImageView加载图片：" + url);
            }
        }

        private void clearCallback() {
            callback = null;
        }

        private void cacheBitmap(Bitmap bitmap) {
            if (isForeground) {
                if (bitmap != null) {
                    String hashKey = url;
                    // 先尝试放入内存
                    synchronized (memoryCache) {
                        SoftReference<Bitmap> bitmapSoftReference = new SoftReference<>(bitmap);
                        if (memoryCache.size() < UNSET) {
                            memoryCache.put(hashKey, bitmapSoftReference);
                            return;
                        } else {
                            saveToDisk(url, bitmap);//缓存到磁盘
                        }
                    }
                }
            } else {
                saveToDisk(url, bitmap);//缓存到磁盘
            }
        }

        private void onPostExecuteHandler(Bitmap bitmap) {
            endTime = System.currentTimeMillis();
            super.onPostExecute(bitmap);
            if (isForeground) {
                synchronized (pendingTasks) {
                    pendingTasks.remove(url);//将任务从任务列表中删除
                }
            } else {
                synchronized (batchTasks) {
                    Map<String, ImageDownloadTask> map = batchTasks.get(batchId);
                    if (map != null) {
                        map.remove(url);//移除任务
                    }
                }
            }
            if (bitmap != null) { //图片下载成功
                if (isForeground) {
                    cacheToMemory(url, bitmap);
                } else {
                    saveToDisk(url, bitmap);//缓存到磁盘
                }
                if (imageViewRef != null && imageViewRef.get() != null) {//加载的图片显示到imageview上
                    imageViewRef.get().setImageBitmap(bitmap);
                    if (reportEnabled && reporter != null) {
                        reporter.reportResource(2, url, endTime - startTime, "", 0);
                    }
                    AppLog.logDebugAll("ImageView加载图片：" + url);
                }
                callback = null;
                notifyBatchProgress();
            } else {//图片下载失败的相关处理
                if (callback != null) {//回调加载失败
                    callback.onLoadFailed(page);
                }
                callback = null;
                notifyBatchError();
                String msg = TextUtils.isEmpty(errorMessage) ? "课件下载失败：bitmap is null" : errorMessage;
                if (reportEnabled && reporter != null && !isCancelled()) {//报告课件请求时间和请求失败
                    long duration = System.currentTimeMillis() - startTime;
                    reporter.reportResource(7, url, duration, msg, 0);
                }
                AppLog.logErrorTag(TAG, msg);
            }
            notifyIdle();
        }

        private void onCancelledHandler(Bitmap bitmap) {
            super.onCancelled(bitmap);
            callback = null;
        }

        private void reportFailure(String msg) {
            if (reportEnabled && reporter != null && !isCancelled()) {//报告课件请求时间和请求失败
                long duration = System.currentTimeMillis() - startTime;
                reporter.reportResource(7, url, duration, msg, 0);
            }
            AppLog.logErrorTag(TAG, msg);
        }

        private Bitmap parseParams(String[] params) {
            url = params[0];
            cacheDir = params[1];
            isForeground = Boolean.parseBoolean(params[2]);
            startTime = System.currentTimeMillis();
            return downloadBitmap(url);
        }

        private void cleanPendingTasks() {
            synchronized (pendingTasks) {
                pendingTasks.remove(url);
            }
        }

        private void cleanBatchTasks() {
            synchronized (batchTasks) {
                Map<String, ImageDownloadTask> map = batchTasks.get(batchId);
                if (map != null) {
                    map.remove(url);
                }
            }
        }

        /**
         * Removes only the progress and callback entries; the task map in batchTasks stays until
         * its tasks finish or cancelBatch runs.
         */
        private void removeBatch() {
            batchProgress.remove(batchId);
            batchCallbacks.remove(batchId);
        }
    }

    private static String identity(String s) { return s; }

    private static String hashName(String name) {
        int idx = name.lastIndexOf(".");
        if (idx > name.lastIndexOf("/")) {//如果有后缀名则去掉后缀名（点在最后一个 / 之后）
            name = name.substring(0, idx);
        }
        return EncryptUtils.encryptMD5ToString(name);
    }

    // 下载线程池
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One fewer than the CPU count, clamped to 2..4: 8 CPUs give 4 core threads, 2 CPUs give 2.
     */
    private static final int POOL_CORE_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With this unbounded queue ThreadPoolExecutor never grows past the core size, so the maximum
     * of CPU_COUNT * 2 + 1 threads is not reached and extra batch tasks wait in the queue.
     */
    private static final BlockingQueue<Runnable> TASK_QUEUE = new LinkedBlockingQueue<>();
    /**
     * The counter starts at 1 and is shared by every thread this factory creates, so thread names
     * are numbered in creation order.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, TAG + "batch download thread#" + counter.getAndIncrement());
        }
    };
    private static final Executor EXECUTOR;

    static {
        ThreadPoolExecutor exe = new ThreadPoolExecutor(POOL_CORE_SIZE,
                CPU_COUNT * 2 + 1, 30, TimeUnit.SECONDS, TASK_QUEUE, THREAD_FACTORY);
        // Core threads also stop after 30 idle seconds, so the pool holds no threads between
        // batches.
        exe.allowCoreThreadTimeOut(true);
        EXECUTOR = exe;
    }

}
