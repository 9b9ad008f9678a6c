package com.melsanor.melsanor_live_sdk.offline;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.offline.listener.AudioCallback;
import com.melsanor.melsanor_live_sdk.offline.listener.DownLoadObserver;
import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

/**
 * 离线下载管理器
 */

public class OfflineManager {
    public static final String TAG = "OfflineManager";

    /**
     * volatile makes the double-checked lazy initialization publish a fully built instance to
     * other threads.
     */
    private static volatile OfflineManager instance;

    public static OfflineManager getInstance() {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every public method delegates to the OfflineDownloadCenter singleton, so this class keeps no
     * download state of its own.
     */
    private OfflineManager() {
    }

    /**
     * 离线下载初始化
     *
     * @param context        context
     * @param threadPoolSize 线程数量
     */
    public void init(Context context, int threadPoolSize) {
        OfflineDownloadCenter.getInstance().init(context, threadPoolSize);
    }

    /**
     * 设置SDKAPI 调用环境
     *
     * @param environment 环境
     */
    public void setEnvironment(LiveNetEnv.Env environment) {
        // The environment and host live in LiveNetEnv. Setting them here affects every SDK call,
        // not only offline downloads.
        LiveNetEnv.setEnv(environment);
    }

    /**
     * 设置服务端的 host
     */
    public void setHost(String liveIP, String creIP, String creHttpIP) {
        LiveNetEnv.setHosts(liveIP, creIP, creHttpIP);
    }

    public void setRootFolder(String localPath) {
        OfflineDownloadCenter.getInstance().setRootDirectory(localPath);
    }

    /**
     * 启动离线直播下载
     *
     * @param liveId           房间id
     * @param LivePlatformId   平台id
     * @param LiveCompanyId    公司id
     * @param downLoadObserver 下载监听
     */
    public void startDownload(String liveId, String LivePlatformId, String LiveCompanyId,
                              OfflineListener downLoadObserver) {
        OfflineDownloadCenter.getInstance().downloadCourse(LivePlatformId, LiveCompanyId, liveId, downLoadObserver);
    }

    /**
     * Same as the id-based overload, but the platform parameters come already packed.
     */
    public void startDownload(PlatformInitParam params, OfflineListener downLoadObserver) {
        OfflineDownloadCenter.getInstance().downloadPlatformCourse(params, downLoadObserver);
    }

    /**
     * 获取音频信息
     *
     * @param liveId         房间 id
     * @param LivePlatformId 平台id
     * @param LiveCompanyId  公司 id
     * @param callback       回调
     */
    public void getAudioInfo(String liveId, String LivePlatformId, String LiveCompanyId, AudioCallback callback) {
        OfflineDownloadCenter.getInstance().downloadAudio(LivePlatformId, LiveCompanyId, liveId, callback);
    }

    /**
     * Same as the id-based overload, but the platform parameters come already packed.
     */
    public void getAudioInfo(PlatformInitParam params, AudioCallback callback) {
        OfflineDownloadCenter.getInstance().requestPlatformAudio(params, callback);
    }

    /**
     * 获取直播下载的状态
     *
     * @param liveId 房间id
     * @return 获取离线状态
     */
    public int getDownloadState(String liveId) {
        return OfflineDownloadCenter.getInstance().getDownloadProgress(liveId);
    }

    /**
     * 获取离线直播视频信息
     *
     * @param liveId 房间id
     * @return 离线视频信息
     */
    public DownloadInfoMode getDownLoadInfo(String liveId) {
        return OfflineDownloadCenter.getInstance().getDownloadInfo(liveId);
    }

    /**
     * 暂停离线直播下载
     *
     * @param liveId 房间id
     */
    public void pauseDownload(String liveId) {
        OfflineDownloadCenter.getInstance().clearDownload(liveId);
    }

    /**
     * 删除离线直播下载的源文件
     *
     * @param liveId 房间id
     * @return true 表示成功，false表示失败
     */
    public boolean deleteDownload(String liveId) {
        return OfflineDownloadCenter.getInstance().deleteCourse(liveId);
    }

    /**
     * 添加离线下载观察
     *
     * @param liveId          房间id
     * @param DownLoadObserver 回调监听
     */
    public void addDownLoadObserver(String liveId, DownLoadObserver DownLoadObserver) {
        OfflineDownloadCenter.getInstance().addDownloadObserver(liveId, DownLoadObserver);
    }

    /**
     * 用于判断该课程是否已经下载完成
     *
     * @param liveId 房间id
     * @return true 表示已完成; false 表示未完成
     */
    public boolean isOfflineCompleted(String liveId) {
        return OfflineDownloadCenter.getInstance().isDownloaded(liveId);
    }

    /**
     * 移除离线下载观察
     *
     * @param liveId 房间id
     */
    public void removeObserver(String liveId) {
        // Only the observers for this liveId are removed. Downloads keep running.
        OfflineDownloadCenter.getInstance().resumeDownload(liveId);
    }

    /**
     * 移除所有的离线下载观察
     */
    public void removeAllObserver() {
        OfflineDownloadCenter.getInstance().pauseAllDownloads();
    }

    public void release() {
        // Releases the shared download center. getInstance still returns this same manager
        // afterwards.
        OfflineDownloadCenter.getInstance().cancelAllDownloads();
    }
}
