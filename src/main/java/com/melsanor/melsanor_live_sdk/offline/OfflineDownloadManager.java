/*
 * Coordinates offline downloads of a live's videos. Each video is recorded as a TaskInfo row
 * through DownloadInfoDao and started or resumed on the shared DownloadManager under the task id.
 * A per-live DownloadInfoMode in memory adds up the sizes and states of the tasks. Each started
 * task gets a TaskListener that writes its progress and state into that live's DownloadInfoMode
 * and pushes the mode to the live's registered DownLoadObserver. setDownloadDir has to be called
 * before anything builds a live directory, because every path is downloadDir plus the live ID.
 * Status queries read the in-memory map first; otherwise they rebuild the totals from the database
 * rows and the download manager.
 */
package com.melsanor.melsanor_live_sdk.offline;

import android.content.Context;
import android.text.TextUtils;

import com.melsanor.melsanor_live_sdk.download.DownloadConfig;
import com.melsanor.melsanor_live_sdk.download.DownloadListener;
import com.melsanor.melsanor_live_sdk.download.DownloadManager;
import com.melsanor.melsanor_live_sdk.download.DownloadRequest;
import com.melsanor.melsanor_live_sdk.download.DownloadTask;
import com.melsanor.melsanor_live_sdk.offline.entity.OfflineVideo;
import com.melsanor.melsanor_live_sdk.offline.entity.TaskInfo;
import com.melsanor.melsanor_live_sdk.offline.listener.DownLoadObserver;
import com.blankj.utilcode.util.FileUtils;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频下载管理类,其中处理了
 * <ul>
 * <li>添加新视频下载</li>
 * <li>通过直播ID恢复历史任务</li>
 * <li>查询任务状态</li>
 * <li>暂停下载任务</li>
 * <li>删除下载任务</li>
 * <li>为下载任务绑定下载监听</li>
 * </ul>
 */
public class OfflineDownloadManager {

    /**
     * Holds one observer per live ID; adding another observer for the same live replaces the
     * first.
     */
    private Map<String, DownLoadObserver> observers;
    /**
     * Holds the in-memory aggregate download state per live ID, filled by addVideos, restoreTasks
     * and prepareTasks and written by TaskListener callbacks; each single get, put or remove is
     * synchronized on the map.
     */
    private Map<String, DownloadInfoMode> downloadModes;
    private DownloadInfoDao taskDao;
    /**
     * Stays null until setDownloadDir runs; before that getLiveDir yields "null" followed by the
     * separator and the live ID.
     */
    private String downloadDir;

    private static OfflineDownloadManager instance;
    private final static String TAG = "d";

    /**
     * Only the first call's context and thread count take effect; later calls return the existing
     * instance and ignore their arguments.
     */
    public static OfflineDownloadManager getInstance(Context context, int downloadThread) {
        if (instance == null) {
            synchronized (OfflineDownloadManager.class) {
                if (instance == null) {
                    instance = new OfflineDownloadManager(context, downloadThread);
                }
            }
        }
        return instance;
    }


    /**
     * 初始化下载管理器，设置下载线程数，线程数不大于0时使用3
     */
    private OfflineDownloadManager(Context context, int downloadThread) {
        observers = Collections.synchronizedMap(new HashMap<String, DownLoadObserver>());
        downloadModes = Collections.synchronizedMap(new HashMap<String, DownloadInfoMode>());
        taskDao = new DownloadInfoDao(context);
        DownloadConfig config = new DownloadConfig();
        // A thread count of zero or less falls back to 3; for example -2 becomes 3 and 5 stays 5.
        config.setThreadCount(downloadThread <= 0 ? 3 : downloadThread);
        config.build();
        DownloadManager.getInstance().init(context.getApplicationContext(),config);
    }

    /**
     * 设置下载目录
     *
     * @param downloadDir 下载目录
     * @return 目录是否存在或创建成功
     */
    final boolean setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
        // The directory is stored even when creating it fails; the result is true if the directory
        // already exists or was created.
        return FileUtils.createOrExistsDir(downloadDir);
    }

    /**
     * 判断某个直播是否有有效的下载信息
     *
     * @param liveId 直播ID
     * @return true-有下载信息
     * <br/>false-无下载信息
     */
    final boolean hasDownloadMode(String liveId) {
        // An empty map short-circuits to false; otherwise the result is whether the live ID is a
        // key.
        return !(downloadModes == null || downloadModes.size() <= 0) && downloadModes.containsKey(liveId);
    }

    /**
     * 添加一个直播的新视频列表
     *
     * @param liveId 直播Id
     * @param videos 视频列表
     * @see OfflineVideo
     */
    final void addVideos(final String liveId, final List<OfflineVideo> videos) {
        // On a null or empty list, or if the live directory cannot be made, nothing is changed, so
        // the live's old rows stay in the database.
        if (videos == null || videos.size() == 0 || !createLiveDir(liveId)) {
            return;
        }
        //数据库删除该直播的旧任务记录
        taskDao.deleteByLiveId(liveId);
        // videoCount counts only entries with a url, matching the tasks handled below.
        int videoCount = 0;
        for (OfflineVideo video : videos) {
            if (!TextUtils.isEmpty(video.getUrl())) {
                videoCount++;
            }
        }
        // The count covers only videos with a URL, because the listeners compare it against the
        // number of task entries in the mode; for example 3 videos where one URL is empty give a
        // count of 2.
        DownloadInfoMode info = new DownloadInfoMode(videoCount);
        info.liveId = liveId;
        // This replaces any earlier mode for the live; listeners find the mode by live ID, so
        // older listeners of the same live then write into this new one.
        downloadModes.put(liveId, info);
        for (OfflineVideo video : videos) {
            if (TextUtils.isEmpty(video.getUrl())) {
                continue;
            }
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.liveId = liveId;
            taskInfo.duration = video.getDuration();
            taskInfo.url = video.getUrl();
            // The id is derived from the URL, so a URL already known to the download manager maps
            // to the same task and getTask below finds its earlier progress.
            taskInfo.id = NetUtils.md5OfUrlPath(taskInfo.url);
            //重新计算总时长
            info.duration = NetUtils.addPrecise(info.duration,video.getDuration());
            //保存任务记录
            taskDao.insert(taskInfo.toContentValues());
            //启动任务
            DownloadTask downloading = DownloadManager.getInstance().getTask(taskInfo.id);
            // No task in the downloader means nothing is downloaded yet.
            long finishSize = downloading != null ? downloading.getFinishedSize() : 0; //查询下载器信息
            //下载器未记录总大小时使用视频信息中的大小
            long totalSize = downloading != null && downloading.getTotalSize() != 0 ? downloading.getTotalSize() : video.getFileSize();
            //本地已存视频
            if (totalSize > 0 && totalSize == finishSize) {
                // Tasks are keyed in the mode by the hash of their id, the same key TaskListener
                // uses.
                info.putTotal(taskInfo.id.hashCode(), totalSize);
                info.putFinish(taskInfo.id.hashCode(), finishSize);
                // 32 is the value onCompleted stores for a finished task; a video already fully on
                // disk marks the whole live with it.
                info.state = 32;
            } else {
                // Unfinished or unknown tasks are started or resumed; TaskListener's constructor
                // seeds their sizes into the mode.
                startTask(taskInfo, totalSize, finishSize);
            }
        }
    }

    /**
     * 通过直播ID重启所有任务
     *
     * @param liveId 直播ID
     */
    final void restoreTasks(String liveId) {
        // Rows come back newest first from the DAO.
        List<TaskInfo> taskInfos = taskDao.queryByLiveId(liveId);
        if (taskInfos.size()==0 || !createLiveDir(liveId)) {
            return;
        }
        // Unlike addVideos, the count includes rows with an empty URL, although those rows are
        // skipped below.
        DownloadInfoMode info = new DownloadInfoMode(taskInfos.size());
        info.liveId = liveId;
        downloadModes.put(liveId, info);
        for (TaskInfo taskInfo : taskInfos) {
            if (TextUtils.isEmpty(taskInfo.url)) {
                continue;
            }
            info.duration = NetUtils.addPrecise(info.duration,taskInfo.duration);
            DownloadTask downloading = DownloadManager.getInstance().getTask(taskInfo.id);
            // There is no fallback to a stored file size here, so a task unknown to the downloader
            // starts with a total of 0, which TaskListener does not record.
            long totalSize = downloading != null ? downloading.getTotalSize() : 0;
            long finishSize = downloading != null ? downloading.getFinishedSize() : 0;
            //本地已缓存此任务
            if (totalSize > 0 && totalSize == finishSize) {
                info.putTotal(taskInfo.id.hashCode(), totalSize);
                info.putFinish(taskInfo.id.hashCode(), finishSize);
                info.state = 32;
            } else {
                startTask(taskInfo, totalSize, finishSize);
            }
        }
    }

    /**
     * Does the same as restoreTasks, but works on a task list passed in instead of reading the
     * database.
     */
    private void prepareTasks(String liveId,final List<TaskInfo> taskInfos) {
        if (taskInfos== null|| taskInfos.size()==0 || !createLiveDir(liveId)) {
            return;
        }
        DownloadInfoMode info = new DownloadInfoMode(taskInfos.size());
        info.liveId = liveId;
        downloadModes.put(liveId, info);
        for (TaskInfo taskInfo : taskInfos) {
            if (TextUtils.isEmpty(taskInfo.url)) {
                continue;
            }
            info.duration = NetUtils.addPrecise(info.duration,taskInfo.duration);
            DownloadTask downloading = DownloadManager.getInstance().getTask(taskInfo.id);
            long totalSize = downloading != null ? downloading.getTotalSize() : 0;
            long finishSize = downloading != null ? downloading.getFinishedSize() : 0;
            //本地已缓存此任务
            if (totalSize > 0 && totalSize == finishSize) {
                info.putTotal(taskInfo.id.hashCode(), totalSize);
                info.putFinish(taskInfo.id.hashCode(), finishSize);
                info.state = 32;
            } else {
                startTask(taskInfo, totalSize, finishSize);
            }
        }
    }

    /**
     * 获取某个直播的下载状态/详情
     *
     * @param liveId 直播ID
     * @return 直播的详细下载信息状态，无可用信息时为null
     */
    final DownloadInfoMode getDownloadMode(String liveId) {
        // Returns null for a null or empty live ID.
        if (TextUtils.isEmpty(liveId)) {
            return null;
        }
        // A mode built here from the database is returned but never put into downloadModes, so
        // every later call builds it again until a task start path stores one.
        if (downloadModes == null || !downloadModes.containsKey(liveId)) {
            //内存中未缓存
            List<TaskInfo> taskInfos = taskDao.queryByLiveId(liveId);
            if (taskInfos.size() > 0) {
                DownloadInfoMode info = new DownloadInfoMode(taskInfos.size());
                List<String> urls = new ArrayList<>();
                info.liveId = liveId;
                for (TaskInfo taskInfo : taskInfos) {
                    info.duration = NetUtils.addPrecise(info.duration,taskInfo.duration);
                    DownloadTask downloading = DownloadManager.getInstance().getTask(taskInfo.id);
                    // Every row is counted, even rows with an empty URL, and tasks unknown to the
                    // downloader add 0 to the total and finished sizes.
                    info.putTotal(taskInfo.id.hashCode(), downloading != null ? downloading.getTotalSize() : 0);
                    info.putFinish(taskInfo.id.hashCode(), downloading != null ? downloading.getFinishedSize() : 0);
                    urls.add(taskInfo.url);
                }
                info.urls= urls;
                long totalSize = info.getTotalSize();
                long finished = info.getFinish();
                //没有总大小或没有下载进度时保持默认状态
                if (totalSize <= 0 || finished <= 0) {
                } else if (totalSize == finished) {//总数=已完成
                    // For example, a total of 3000 with 3000 finished gives 32, a total of 3000
                    // with 1000 finished gives 8, and 0 finished keeps the default state.
                    info.state = 32;
                } else {
                    //已暂停并保存记录
                    info.state = 8;
                }
                return info;
            } else {
                //本地无任何可用
                return null;
            }
        }
        //内存中存在
        return downloadModes.get(liveId);
    }

    /**
     * 获取某个直播的下载状态
     *
     * @param liveId 直播ID
     * @return 直播的下载状态
     */
    final int getLiveState(String liveId) {
        //内存中存有下载信息
        if (downloadModes != null && downloadModes.size() > 0 && downloadModes.containsKey(liveId)) {
            // A live ID mapped to null falls through to the database path below.
            DownloadInfoMode model = downloadModes.get(liveId);
            if (model != null) {
                return model.getState();
            }
        }
        //内存中无下载信息
        List<String> ids = taskDao.queryIdsByLiveId(liveId);
        if (ids.size() > 0) {
            long totalSize = 0;
            long finished = 0;
            for (String id : ids) {
                //查看下载器
                DownloadTask downloading = DownloadManager.getInstance().getTask(id);
                if (downloading != null) {
                    // Tasks the downloader does not know add nothing; for example, task A with a
                    // total of 500 and 500 finished plus an unknown task B gives 500 of 500, which
                    // returns 32.
                    totalSize += downloading.getTotalSize();
                    finished += downloading.getFinishedSize();
                }
            }
            //任务全部完成
            if (totalSize > 0 && finished > 0) {
                if (totalSize == finished) {
                    return 32;
                } else {
                    //任务未完成
                    return 8;
                }
            } else {
                //没有任何任务
                        return 0;
            }
        } else {
            //本地无缓存
                return 0;
        }
    }

    /**
     * 获取存放某个直播的视频目录
     *
     * @param liveId 直播ID
     * @return 该直播的视频目录路径
     */
    final String getLiveDir(String liveId) {
        // Every task file of a live goes into this directory, so deleteLive can remove them all
        // with it.
        return downloadDir + File.separator + liveId;
    }

    /**
     * 移除某个直播的监听器并删除其所有下载任务
     *
     * @param liveId 直播ID
     */
    private void removeTasks(String liveId) {
        // Cancels and then removes each task in the downloader, but keeps the database rows and
        // the in-memory mode.
        removeObserver(liveId);
        List<String> taskIds = taskDao.queryIdsByLiveId(liveId);
        for (String task : taskIds) {
            DownloadManager.getInstance().cancel(task);
            DownloadManager.getInstance().remove(task);
        }
    }

    /**
     * 删除所有任务列表
     */
    private void resetAll() {
        //~Observer
        removeAllObservers();
        //~Tasks
        DownloadManager.getInstance().cancelAll();
    }

    /**
     * 删除某个直播的所有任务,包括实际下载完成的视频文件
     *
     * @param liveId 直播ID
     * @return true-删除成功
     * <br/>false-删除失败
     */
    final boolean deleteLive(String liveId) {
        // The observer is removed first, so callbacks caused by the cancels below notify no one.
        removeObserver(liveId);
        List<String> taskIds = taskDao.queryIdsByLiveId(liveId);
        for (String task : taskIds) {
            DownloadManager.getInstance().cancel(task);
            DownloadManager.getInstance().remove(task);
        }
        if (downloadModes != null) {
            // Removing the mode makes the listeners' containsKey checks fail, so late callbacks
            // stop writing to it.
            downloadModes.remove(liveId);
        }
        // The && short-circuits: if deleting the directory fails, the database rows are kept.
        return FileUtils.delete(getLiveDir(liveId)) && taskDao.deleteByLiveId(liveId);
    }

    /**
     * 为某个直播添加通知监听器
     * 每当这个直播下的任务状态发生变化都会进行通知
     *
     * @param liveId    直播ID
     * @param observer  {@link DownLoadObserver}
     */
    public final void addObserver(String liveId, DownLoadObserver observer) {
        // A second observer for the same live replaces the first.
        observers.put(liveId, observer);
    }

    /**
     * 删除所有Observer
     */
    public final void removeAllObservers() {
        if (observers != null) {
            observers.clear();
        }
    }

    /**
     * 为某个直播删除通知监听器
     *
     * @param liveId 直播ID
     */
    public final void removeObserver(String liveId) {
        observers.remove(liveId);
    }

    /**
     * 暂停某个直播下的所有任务<br/>
     * <b>注意:如需要重启任务请调用{@link #restoreTasks}</b>
     */
    public final void pauseLive(String liveId) {
        //查询该直播下的任务
        List<String> tasks = taskDao.queryIdsByLiveId(liveId);
        // Only the downloader's tasks are paused; the mode stays in the map, so the listeners'
        // onPaused can still update it and notify.
        for (String task : tasks) {
            DownloadManager.getInstance().pause(task);
        }
    }
    private static void pauseAllTasks() {
        // Pauses every task the downloader holds, whatever live it belongs to.
        DownloadManager.getInstance().pauseAll();
    }

    /**
     * 当不再需要任务管理时需要调用该方法
     */
    public final void releaseAll() {
        // Observers and modes are cleared before the pause, so any pause callbacks find no mode
        // and send no notice; the database rows stay so restoreTasks can resume them.
        removeAllObservers();
        if (downloadModes != null) {
            downloadModes.clear();
        }
        DownloadManager.getInstance().pauseAll();
    }

    /**
     * 创建某个直播的视频下载目录
     *
     * @param liveId 直播ID
     * @return true-创建成功
     * <br/>false-创建失败
     */
    private boolean createLiveDir(String liveId)  {
        // Depends on downloadDir having been set; getLiveDir builds the path.
        return FileUtils.createOrExistsDir(getLiveDir(liveId));
    }

    /**
     * 添加某个任务
     *
     * @param task         任务信息
     * @param totalSize    该任务总大小
     * @param downloadSize 已下载的大小
     */
    private void startTask(final TaskInfo task, final long totalSize, final long downloadSize) {
        // The file name is derived from the URL, the same way addVideos derives the task id, so a
        // new task's file and its id match.
        DownloadRequest request = new DownloadRequest.Builder().setName((CharSequence)NetUtils.md5OfUrlPath(task.url)).setUrl(task.url)
                .setFolder(new File(getLiveDir(task.liveId))).build();
        // The key is the id's hash, which matches the putTotal and putFinish keys used for
        // finished tasks.
        DownloadListener listener = new TaskListener(task.id.hashCode(), task.liveId, totalSize, downloadSize);
        // The task id becomes the downloader's key, so getTask, pause, cancel and remove can later
        // find this task.
        DownloadManager.getInstance().start(request, task.id, listener);
    }

    /**
     * 某个任务状态发生变化，通知观察者
     *
     * @param liveId 任务liveId
     * @param info   直播下载信息
     */
    private void notifyObserver(String liveId, DownloadInfoMode info) {
        // A live without a registered observer is updated silently.
        if (observers!= null && info != null && liveId != null && observers.containsKey(liveId)) {
            DownLoadObserver observer = observers.get(liveId);
            if (observer != null) {
                observer.onDownLoadInfoChange(info);
            }
        }
    }

    /**
     * <p>该类为视频下载状态通知类</p>
     * 负责更新所属直播的下载信息并通知该liveId的观察者
     */
    private final class TaskListener implements DownloadListener {
        /**
         * For example, 100 * 1024 is 102400 bytes between progress notices.
         */
        private final int NOTIFY_STEP = 100 * 1024; //下载大小每超过100KB进行一次进度通知
        private int taskKey;
        /**
         * Starts at 0 for each listener, so the first notice comes once more than 102400 bytes are
         * done, counted from the start of the file.
         */
        private long lastNotifiedBytes;
        private String liveId;

        public TaskListener(int taskKey, String liveId, long totalSize, long downloadSize) {
            this.liveId = liveId;
            this.taskKey = taskKey;
            // A total of 0 means unknown and is not stored; the task's total entry waits for
            // onProgress, while its finished entry is stored right away.
            if (downloadModes != null && downloadModes.containsKey(liveId)) {
                DownloadInfoMode info = downloadModes.get(liveId);
                //已开始
                if (totalSize > 0) {
                    info.putTotal(taskKey, totalSize);
                }
                //更新下载进度
                info.putFinish(taskKey, downloadSize);
            }
        }

        /**
         * 开始
         */
        @Override
        public final void onStart() {
            if (downloadModes != null && downloadModes.containsKey(liveId)) {
                DownloadInfoMode info = downloadModes.get(liveId);
                //更新单任务状态
                info.putState(taskKey, 1);
            }
        }

        /**
         * 准备
         */
        @Override
        public final void onPrepared() {
            if (downloadModes != null && downloadModes.containsKey(liveId)) {
                DownloadInfoMode info = downloadModes.get(liveId);
                // Notifies only once every counted task has a total entry, so the observer sees a
                // complete total size.
                if (info.videoCount == info.getTotalMapSize()) {
                    //通知直播状态发生变化
                    notifyObserver(info.liveId, info);
                }
            }
        }

        /**
         * 下载进度变化
         *
         * @param downloadSize 已下载的大小
         * @param totalSize    总大小
         */
        @Override
        public final void onProgress(long downloadSize, long totalSize) {
            if (downloadModes != null && downloadModes.containsKey(liveId)) {
                DownloadInfoMode info = downloadModes.get(liveId);
                //更新单任务状态
                info.putState(taskKey, 4);
                // Progress that reports no total leaves the stored total as it was.
                if (totalSize > 0) {
                    info.putTotal(taskKey, totalSize);
                }
                //更新下载进度
                info.putFinish(taskKey, downloadSize);
                //限制通知频率
                if (downloadSize - lastNotifiedBytes > NOTIFY_STEP || downloadSize == totalSize) {
                    lastNotifiedBytes = downloadSize;
                    //单直播内所有任务已开始
                    if (info.videoCount == info.getfinishMapSize()) {
                        //通知直播状态发生变化
                        notifyObserver(info.liveId, info);
                    }
                }
            }
        }

        /**
         * 变化状态
         */
        @Override
        public final void onStateChanged() {

        }

        /**
         * 完成状态
         */
        @Override
        public final void onCompleted() {
            // A completed task always notifies, with no step limit.
            if (downloadModes != null && downloadModes.containsKey(liveId)) {
                DownloadInfoMode info = downloadModes.get(liveId);
                //更新单任务状态
                info.putState(taskKey, 32);
                //通知直播状态发生变化
                notifyObserver(info.liveId, info);
            }
        }

        /**
         * 暂停状态
         */
        @Override
        public final void onPaused() {
            // Fires for pauses from pauseLive and onError as well as direct pauses.
            if (downloadModes != null && downloadModes.containsKey(liveId)) {
                DownloadInfoMode info = downloadModes.get(liveId);
                //更新单任务状态
                info.putState(taskKey, 8);
                //通知直播状态发生变化
                notifyObserver(info.liveId, info);
            }
        }

        /**
         * 重置状态
         */
        @Override
        public final void onStopped() {
            // Stores 0, the same value a live reports when no progress is known.
            if (downloadModes != null && downloadModes.containsKey(liveId)) {
                DownloadInfoMode info = downloadModes.get(liveId);
                //更新单任务状态
                info.putState(taskKey, 0);
                //通知直播状态发生变化
                notifyObserver(info.liveId, info);
            }
        }

        /**
         * 错误状态
         */
        @Override
        public final void onError() {
            // After recording 16 and notifying, every task of the live is paused, this one
            // included, so one failed video stops the whole live.
            if (downloadModes != null && downloadModes.containsKey(liveId)) {
                DownloadInfoMode info = downloadModes.get(liveId);
                //更新单任务状态
                info.putState(taskKey, 16);
                //通知直播状态发生变化
                notifyObserver(info.liveId, info);

                //暂停这个直播下的所有任务
                pauseLive(info.liveId);
            }
        }

    }

}
