/*
 * Caches recorded courses for offline use. It authenticates, or builds a platform request, then
 * fetches either the full course message or only the media list over OkHttp. It writes
 * course_info, chat and slide images under rootDir/<videoId> and hands the video URLs to
 * OfflineDownloadManager. checkDownloadState decides on each call whether the full message is
 * needed or only media, using files on disk, a per-video flag in CacheDiskUtils and the manager's
 * stored state. init must run before any other member, since it creates the HTTP client, the
 * manager, AuthManager and the chat fetcher that the rest use. Listener and audio results are
 * posted to the main looper, while parsing and file writes run on OkHttp's callback threads.
 */
package com.melsanor.melsanor_live_sdk.offline;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.melsanor.melsanor_live_sdk.AuthManager;
import com.melsanor.melsanor_live_sdk.VideoMsgRecordFetcher;
import com.melsanor.melsanor_live_sdk.offline.entity.AudioInfo;
import com.melsanor.melsanor_live_sdk.offline.entity.MediaOfflineEntity;
import com.melsanor.melsanor_live_sdk.offline.entity.OfflineFullMessageReq;
import com.melsanor.melsanor_live_sdk.offline.entity.OfflineFullMsgPlatformReq;
import com.melsanor.melsanor_live_sdk.offline.entity.OfflineGetMediaPlatformReq;
import com.melsanor.melsanor_live_sdk.offline.entity.OfflineVideo;
import com.melsanor.melsanor_live_sdk.offline.entity.VideoFullMessageEntity;
import com.melsanor.melsanor_live_sdk.offline.listener.AudioCallback;
import com.melsanor.melsanor_live_sdk.offline.listener.DownLoadObserver;
import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.melsanor.melsanor_live_sdk.utils.PageImageLoader;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SharedPlaybackUrlInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Singleton that is also the chat-record callback of its own VideoMsgRecordFetcher, so chat
 * fetched during saveCourse comes back to onSuccess and onError below.
 */
public class OfflineDownloadCenter implements VideoMsgRecordFetcher.ChatRecordCallback {

    public static final String TAG = "b";
    private static final String ROOT_DIR_NAME = "/melsanor_live";

    /**
     * STATE_DEFAULT is both the only index of the array returned by checkDownloadState and the
     * value 0 stored there, which means the full message must be fetched; STATE_LOCAL_READY means
     * course_info, chat and slides are on disk and only media URLs are needed.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_LOCAL_READY = 1;
    /**
     * Base for every per-video path; set by init or setRootDirectory, so the path helpers need one
     * of them to have run first.
     */
    private String rootDir;
    private OkHttpClient httpClient;
    private OfflineDownloadManager downloadManager;
    /**
     * Bound to the main looper so listener and audio callbacks run there instead of on OkHttp
     * worker threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only for the token exchange in downloadCourse and downloadAudio; the platform paths
     * skip it.
     */
    private AuthManager downloader;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile OfflineDownloadCenter instance;

    private static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Gson type used by loadCourse to stream course_info back into an entity.
     */
    private static final Type FULL_MESSAGE_TYPE = new TypeToken<VideoFullMessageEntity>() {
    }.getType();

    /**
     * Fetches chat records after a course is saved; results arrive in this instance's onSuccess
     * and onError.
     */
    private VideoMsgRecordFetcher courseCache;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static OfflineDownloadCenter getInstance() {
        if (instance == null) {
            synchronized (OfflineDownloadCenter.class) {
                if (instance == null) {
                    instance = new OfflineDownloadCenter();
                }
            }
        }
        return instance;
    }

    public final void init(Context context, int maxDownloadTask) {
        // getExternalFilesDir returns null when shared storage is unavailable, and then the public
        // external storage root is used instead.
        File root = context.getExternalFilesDir(null);
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (root != null) {
            rootDir = root.getPath() + ROOT_DIR_NAME;
        } else {
            rootDir = sdCardDir.getPath() + ROOT_DIR_NAME;
        }
        // Each component is created only on the first call, so maxDownloadTask takes effect once;
        // later calls recompute rootDir but do not pass it to the manager again, whereas
        // setRootDirectory updates both.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        if (downloadManager == null) {
            downloadManager = OfflineDownloadManager.getInstance(context, maxDownloadTask);
            downloadManager.setDownloadDir(rootDir);
        }
        if (downloader == null) {
            downloader = new AuthManager();
        }

        if (courseCache == null) {
            courseCache = new VideoMsgRecordFetcher(this);
        }
    }

    private void initDefault(Context context) {
        init(context, 3);
    }

    private void updateRootDir(Context context) {
        File root = context.getExternalFilesDir(null);
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (root != null) {
            rootDir = root.getPath() + ROOT_DIR_NAME;
        } else {
            rootDir = sdCardDir.getPath() + ROOT_DIR_NAME;
        }
    }

    /**
     * Checks local state first, then authenticates; with the token it fetches the full message
     * when nothing usable is cached, or only the media list otherwise. Example: a first download
     * has no DownloadInfoMode, so states[0] is 0 and getfullmsg runs; a repeat with all three
     * local pieces present and stored state 2 gives states[0] = 1, so only getmedia runs.
     */
    final void downloadCourse(String appId, String appAuthToken, final String videoId, final OfflineListener listener) {
        final DownloadInfoMode downInfo = getDownloadInfo(videoId);

        final int[] states = checkDownloadState(videoId, downInfo);

        // Null means the stored state needs no new request, or the manager's tasks were just
        // restored.
        if (states == null) {
            return;
        }

        downloader.authenticate(false, true, appId, appAuthToken, videoId, new AuthManager.AuthCallback() {
            @Override
            public void onSuccess(String callbackVideoId, String tk) {
                if (states[STATE_DEFAULT] == 0) {
                    requestFullMessage(videoId, tk, listener);
                } else {
                    requestMedia(videoId, tk, listener);
                }
            }

            @Override
            public void onError(String callbackVideoId, Exception exception, int erroCode) {
                // The callback's video id becomes the message handed to the listener.
                reportFailure(callbackVideoId, exception, listener);
            }
        });
    }

    /**
     * Makes the same decision as downloadCourse but with no authentication: the platform
     * parameters go straight into the request body, and the video id is the live id turned into a
     * string.
     */
    final void downloadPlatformCourse(final PlatformInitParam initParam, final OfflineListener listener) {
        String videoId = initParam.getLiveId() + "";

        final DownloadInfoMode downInfo = getDownloadInfo(videoId);

        final int[] states = checkDownloadState(videoId, downInfo);

        if (states == null) {
            return;
        }

        // Builds, inline, the same request as requestPlatformFullMessage.
        if (states[STATE_DEFAULT] == 0) {
            //需要全量数据
            Request request = new Request.Builder()
                    .url(LiveNetEnv.getVideoHttpBase() + "/video/thirdGetFullMsg")
                    .tag(initParam.getLiveId())
                    .post(RequestBody.create(JSON_MEDIA_TYPE,
                            JsonUtils.toJson(new OfflineFullMsgPlatformReq(initParam)))).build();

            Call call = httpClient.newCall(request);
            call.enqueue(createFullMessageCallback(listener));

        } else {
            requestPlatformMedia(initParam, listener);
        }

    }

    /**
     * Tagged with the video id so deleteCourse can cancel it by tag; the response goes through
     * createFullMessageCallback, which ends in saveCourse.
     */
    private void requestFullMessage(String videoId, String tk, final OfflineListener listener) {

        Request request = new Request.Builder()
                .url(LiveNetEnv.getVideoHttpBase() + "/video/getfullmsg")
                .tag(videoId)
                .post(RequestBody.create(JSON_MEDIA_TYPE, JsonUtils.toJson(new OfflineFullMessageReq(tk)))).build();

        Call call = httpClient.newCall(request);
        call.enqueue(createFullMessageCallback(listener));
    }

    private void requestPlatformFullMessage(final PlatformInitParam initParam, final OfflineListener listener) {
        Request request = new Request.Builder()
                .url(LiveNetEnv.getVideoHttpBase() + "/video/thirdGetFullMsg")
                .tag(initParam.getLiveId())
                .post(RequestBody.create(JSON_MEDIA_TYPE,
                        JsonUtils.toJson(new OfflineFullMsgPlatformReq(initParam)))).build();

        Call call = httpClient.newCall(request);
        call.enqueue(createFullMessageCallback(listener));
    }

    /**
     * Sends the same token body as requestFullMessage, but to getmedia; its callback only queues
     * video downloads and leaves course_info, chat and slides untouched.
     */
    private void requestMedia(String videoId, String tk, final OfflineListener listener) {
        Request request = new Request.Builder()
                .url(LiveNetEnv.getVideoHttpBase() + "/video/getmedia")
                .tag(videoId)
                .post(RequestBody.create(JSON_MEDIA_TYPE, JsonUtils.toJson(new OfflineFullMessageReq(tk)))).build();

        Call call = httpClient.newCall(request);
        call.enqueue(createMediaCallback(videoId, listener));
    }

    /**
     * Platform counterpart of requestMedia; the string form of the live id is both the tag and the
     * key for the queued videos.
     */
    private void requestPlatformMedia(PlatformInitParam initParam, final OfflineListener listener) {
        String videoId = "" + initParam.getLiveId();
        Request request = new Request.Builder()
                .url(LiveNetEnv.getVideoHttpBase() + "/video/thirdGetMedia")
                .tag(videoId)
                .post(RequestBody.create(JSON_MEDIA_TYPE, JsonUtils.toJson(new OfflineGetMediaPlatformReq(initParam)))).build();

        Call call = httpClient.newCall(request);
        call.enqueue(createMediaCallback(videoId, listener));
    }

    /**
     * Looks up audio through the getmedia endpoint after authenticating; this request carries no
     * tag, unlike the course requests. If authentication fails, the failure callback receives the
     * video id as its message.
     */
    final void downloadAudio(String appId, String appAuthToken, final String videoId, AudioCallback audioCallback) {
        final AudioCallback audioCallbackTmp = audioCallback;

        downloader.authenticate(false, true, appId, appAuthToken, videoId, new AuthManager.AuthCallback() {
            @Override
            public void onSuccess(String videoId, String tk) {
                // This videoId parameter shadows the outer one; only tk is used here.
                Request request = new Request.Builder()
                        .url(LiveNetEnv.getVideoHttpBase() + "/video/getmedia")
                        .post(RequestBody.create(JSON_MEDIA_TYPE, JsonUtils.toJson(new OfflineFullMessageReq(tk)))).build();

                Call call = httpClient.newCall(request);
                call.enqueue(createAudioCallback(audioCallbackTmp));
            }

            @Override
            public void onError(final String videoId, Exception exception, int erroCode) {
                if (audioCallbackTmp != null){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            audioCallbackTmp.onAudioCallbackFailed(videoId);
                        }
                    });
                }
            }
        });
    }

    /**
     * No authentication step; the response is handled by the same audio callback that
     * downloadAudio uses.
     */
    final void requestPlatformAudio(PlatformInitParam initParam, final AudioCallback audioCallback) {
        Request request = new Request.Builder()
                .url(LiveNetEnv.getVideoHttpBase() + "/video/thirdGetMedia")
                .post(RequestBody.create(JSON_MEDIA_TYPE, JsonUtils.toJson(new OfflineGetMediaPlatformReq(initParam)))).build();
        Call call = httpClient.newCall(request);
        call.enqueue(createAudioCallback(audioCallback));
    }

    /**
     * Returns a one-slot array, or null when no request should be made. Without a DownloadInfoMode
     * the slot stays 0. When course_info, the chat file and a "true" slide flag all exist, stored
     * state 4 or 1 stops here. State 8 stops only if the manager still holds the video's mode,
     * after its tasks are restored. Any other state, or 8 without a mode, sets STATE_LOCAL_READY.
     * If any of the three pieces is missing, the slot stays 0 even with stored info.
     */
    private int[] checkDownloadState(String videoId, DownloadInfoMode info) {
        int[] states = new int[]{STATE_DEFAULT};
        if (info == null) return states;

        boolean chat = FileUtils.isFileExists(getChatPath(videoId));
        // Boolean.valueOf turns a missing entry (null), or the "false" written by
        // OfflineDownloadObserver, into false.
        boolean ppt = Boolean.valueOf(CacheDiskUtils.getInstance().getString(videoId));
        boolean course = isCourseInfoExists(videoId);
        boolean local = (course && chat && ppt);
        if (local) {
            int state = info.getState();
            if (state == 4 || state == 1) {
                return null;
            } else if (state == 8) {
                if (downloadManager.hasDownloadMode(videoId)) {
                    downloadManager.restoreTasks(videoId);
                    return null;
                }
            }
            states[STATE_DEFAULT] = STATE_LOCAL_READY;
        }
        return states;
    }


    /**
     * Only an entity whose error is absent or has code 0, and which carries room info, is saved;
     * every other outcome, including an exception while reading or parsing, goes to reportFailure.
     */
    private Callback createFullMessageCallback(final OfflineListener listener) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportFailure("课程信息获取异常", e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not inspected, so a body that does not yield an entity
                    // with room info is reported as a failure below.
                    String json = response.body().string();
                    VideoFullMessageEntity entity = JsonUtils.fromJson(json, VideoFullMessageEntity.class);
                    if (entity == null) {
                        reportFailure("数据获取失败", new Exception("数据获取失败"), listener);
                        return;
                    }

                    Error error = entity.getErr();
                    if (error == null || error.getiCode() == 0) {
                        if (entity.getRoomInfo() != null) {
                            saveCourse(entity, listener);
                        } else {
                            reportFailure("数据获取失败", new Exception("数据获取失败"), listener);
                        }
                    } else {
                        reportFailure(error.getsError() + " ErrorCode: " + error.getiCode(),
                                new Exception(error.getsError()), listener);
                    }
                } catch (Exception e) {
                    reportFailure("数据获取异常" + e.getMessage(), e, listener);
                }
            }
        };
    }


    /**
     * Needs at least one media play URL. The listener's success is posted before the videos are
     * queued, so here it means the list was received, not that any file exists yet. liveId is the
     * key for the videos in the manager.
     */
    private Callback createMediaCallback(final String liveId, final OfflineListener listener) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportFailure("课程信息获取异常", e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    MediaOfflineEntity entity = JsonUtils.fromJson(json, MediaOfflineEntity.class);
                    if (entity == null || entity.getMediaPlayUrls() == null || entity.getMediaPlayUrls().length <= 0) {
                        reportFailure("数据获取失败", new Exception("数据获取失败"), listener);
                        return;
                    }
                    List<OfflineVideo> videos = NetUtils.toOfflineVideos(entity.getMediaPlayUrls());
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.success();
                            }
                        });
                    }
                    saveVideoList(liveId, videos);
                } catch (Exception e) {
                    reportFailure("数据获取失败", new Exception("数据获取失败"), listener);
                }
            }
        };
    }

    /**
     * Reports the first non-null entry whose media type is 2 and stops there; if the list is
     * missing or empty, or nothing matches, one failure is posted instead. Example: entries of
     * type 1, 2, 2 give one onAudioCallback, for the first type-2 entry. With a null callback
     * nothing is posted.
     */
    private Callback createAudioCallback(final AudioCallback audioCallback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (audioCallback != null){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            audioCallback.onAudioCallbackFailed(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    final MediaOfflineEntity entity = JsonUtils.fromJson(json, MediaOfflineEntity.class);
                    if (entity != null && entity.getMediaPlayUrls() != null && entity.getMediaPlayUrls().length > 0) {
                        for (final PlaybackUrlInfo info : entity.getMediaPlayUrls()) {
                            if (audioCallback != null && info != null) {
                                if (info.geteMediaType() == 2) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioCallback.onAudioCallback(new AudioInfo(info.getsUrl(), info.getlFileSize()));
                                        }
                                    });
                                    // Leaving onResponse here keeps the failure below from being
                                    // posted as well.
                                    return;
                                }
                            }
                        }
                    }

                    if (audioCallback != null){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                audioCallback.onAudioCallbackFailed("没有音频下载数据");
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (audioCallback != null){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                audioCallback.onAudioCallbackFailed(e.getMessage());
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Order matters: the slide batch starts first and sets the per-video slide flag when it
     * finishes, then course_info is written, and only a successful write triggers the success
     * notice, the chat fetch and the queuing of videos. The folder is named after the room id from
     * the response. Success can be posted while slides and chat are still downloading, so a later
     * slide failure still reaches the same listener.
     */
    private void saveCourse(VideoFullMessageEntity entity, final OfflineListener listener) {
        try {
            String videoId = String.valueOf(entity.getRoomInfo().getiRoomId());
            Map pageMap = entity.getSequenceMap();
            Set pageUrls = null;
            if (pageMap != null
                    && pageMap.size() > 0) {
                // pageUrls stays null when the sequence map is missing or empty, and is passed on
                // as it is.
                pageUrls = NetUtils.collectPageUrls(pageMap);
            }
            PageImageLoader.getInstance().preloadBatch(Long.valueOf(videoId), pageUrls, getPptPath(videoId), new OfflineDownloadObserver(this, listener));
            String path = getCourseInfoPath(videoId);
            // The whole entity is serialised again with Gson so loadCourse can stream it back with
            // FULL_MESSAGE_TYPE.
            byte[] buff = new Gson().toJson(entity).getBytes();
            boolean success = FileIOUtils.writeFileFromBytesByStream(path, buff);
            if (success) {
                AppLog.logDebugAll("课程数据保存成功，大小： " + FileUtils.getSize(path));
                if (listener != null) {
                    mainHandler.post(new SuccessNotifier(this, listener));
                }
                // Chat arrives later in onSuccess, which writes the chat file that
                // checkDownloadState looks for.
                courseCache.fetchAll(Long.valueOf(videoId));
                List<OfflineVideo> videos = NetUtils.toOfflineVideos(entity);
                saveVideoList(String.valueOf(videoId), videos);
            } else {
                reportFailure("课程数据保存失败", new Exception("课程数据保存失败"), listener);
            }
        } catch (Exception e) {
            reportFailure("数据获取异常" + e.getMessage(), e, listener);
        }
    }

    /**
     * Drops exceptions whose message is "Socket closed" or "Canceled", which cancelled OkHttp
     * calls commonly fail with, so cancelling through deleteCourse reaches neither the listener
     * nor the log. A null message passes the check. It is package-private so
     * OfflineDownloadObserver can report slide failures.
     */
    void reportFailure(final String msg, final Exception exception, final OfflineListener listener) {
        if (!"Socket closed".equals(exception.getMessage()) && !"Canceled".equals(exception.getMessage())) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.fail(msg, exception);
                    }
                });
            }
            AppLog.logErrorTag(TAG, msg + " | " + exception.getMessage());
        }
    }

    @Override
    public final void onSuccess(String msg, long videoId) {
        byte[] buff = msg.getBytes();
        String vid = String.valueOf(videoId);
        boolean success = FileIOUtils.writeFileFromBytesByStream(getChatPath(vid), buff);
        if (success) {
            AppLog.logDebugAll(videoId + " | 聊天数据下载成功");
        }
    }

    @Override
    public final void onError(String msg) {
        AppLog.logErrorTag(TAG, "聊天数据下载失败 error: " + msg);
    }


    /**
     * All per-video files sit under rootDir/<videoId>/, which deleteCourse removes as a whole.
     */
    private String getCourseInfoPath(String videoId) {
        return rootDir + "/" + videoId + "/" + "course_info";
    }

    private String getChatPath(String videoId) {
        return rootDir + "/" + videoId + "/" + "chat";
    }

    public final String getPptPath(String videoId) {
        return rootDir + "/" + videoId + "/" + "ppt";
    }

    /**
     * True only when every stored URL resolves to an existing file, the manager reports state 32,
     * and course_info exists; chat and slides are not checked. With no stored info or an empty URL
     * list, videoCompleted stays true and the other two checks decide. Returns false before init.
     */
    public final boolean isDownloaded(String videoId) {
        if (downloadManager == null) return false;
        DownloadInfoMode info = getDownloadInfo(videoId);

        boolean videoCompleted = true;

        if (info != null && info.urls != null && info.urls.size() > 0) {
            for (String url : info.urls) {
                if (!FileUtils.isFileExists(resolveResourceFile(videoId, url))) {
                    videoCompleted = false;
                }
            }
        }

        return videoCompleted
                && getDownloadProgress(videoId) == 32
                && isCourseInfoExists(videoId);
    }

    /**
     * The same three-part test that checkDownloadState uses to decide that local data is ready.
     */
    private boolean isChatCached(String videoId) {
        boolean chat = FileUtils.isFileExists(getChatPath(videoId));
        boolean ppt = Boolean.valueOf(CacheDiskUtils.getInstance().getString(videoId));
        return isCourseInfoExists(videoId) && chat && ppt;
    }

    private boolean isCourseInfoExists(String videoId) {
        return FileUtils.isFileExists(getCourseInfoPath(videoId));
    }

    /**
     * Reads course_info back. For each play URL and shared play URL it uses the absolute path of
     * the local file when one exists, and keeps the remote URL otherwise. Only the returned object
     * changes; the file is not rewritten. Returns null when the file is missing, cannot be opened,
     * or parses to nothing.
     */
    public final VideoFullMessageEntity loadCourse(String videoId) {
        String courseFile = getCourseInfoPath(videoId);
        if (!FileUtils.isFileExists(courseFile)) return null;

        JsonReader reader = null;

        try {
            reader = new JsonReader(new FileReader(courseFile));
        } catch (FileNotFoundException e) {
            AppLog.logError("OfflineDownloadCenter: " + e.getMessage());
        }

        if (reader == null) {
            return null;
        }

        VideoFullMessageEntity entity = new Gson().fromJson(reader, FULL_MESSAGE_TYPE);
        if (entity == null) return null;

        // resource path update
        PlaybackUrlInfo[] urlInfos = entity.getVideoPlayUrls();

        for (PlaybackUrlInfo info : urlInfos) {
            File file = resolveResourceFile(videoId, info.getPlayUrl());

            if (FileUtils.isFileExists(file)) {
                info.setPlayUrl(file.getAbsolutePath());
            }

            SharedPlaybackUrlInfo[] shareInfos = info.getSharedPlaybackUrlInfos();
            // Entries without shared URLs move straight on to the next play URL.
            if (shareInfos == null || shareInfos.length == 0) continue;
            for (SharedPlaybackUrlInfo subInfo : shareInfos) {
                File subFile = resolveResourceFile(videoId, subInfo.getPlayUrl());
                if (FileUtils.isFileExists(subFile)) {
                    subInfo.setPlayUrl(subFile.getAbsolutePath());
                }
            }
        }
        return entity;
    }

    /**
     * Looks in the manager's directory for the video under two names, first the one from
     * md5OfUrlPath and then the one from md5OfUrlFileName. The second candidate is returned even
     * if it does not exist, so callers still check existence. An empty URL gives null.
     */
    private File resolveResourceFile(String videoId, String url) {
        if (TextUtils.isEmpty(url)) return null;
        String dir = downloadManager.getLiveDir(videoId);
        File file = FileUtils.getFileByPath(dir + "/" + NetUtils.md5OfUrlPath(url));
        if (FileUtils.isFileExists(file)) {
            return file;
        } else {
            file = FileUtils.getFileByPath(dir + "/" + NetUtils.md5OfUrlFileName(url));
        }
        return file;
    }

    /**
     * Returns the parsed message list, or null when the stored chat JSON yields no record object.
     */
    public final List<PullVideoMsgRecord.MessageRecord> loadChatRecords(String videoId) {
        String chatJson = FileIOUtils.readFile2String(getChatPath(videoId));
        PullVideoMsgRecord recordArray = JsonUtils.fromJson(chatJson, PullVideoMsgRecord.class);
        if (recordArray != null) {
            return recordArray.getMessage_list();
        }
        return null;
    }

    /**
     * videos must be non-null, since its size is logged before the hand-off.
     */
    private void saveVideoList(String liveId, List<OfflineVideo> videos) {
        AppLog.logDebugAll("课程视频数： " + videos.size());
        downloadManager.addVideos(liveId, videos);
    }

    /**
     * Updates both the base used by the path helpers and the manager's download directory, keeping
     * the two in step.
     */
    final void setRootDirectory(String dir) {
        rootDir = dir;
        downloadManager.setDownloadDir(dir);
    }

    /**
     * Raw state from the manager; isDownloaded compares it with 32.
     */
    final int getDownloadProgress(String videoId) {
        return downloadManager.getLiveState(videoId);
    }

    final DownloadInfoMode getDownloadInfo(String videoId) {
        return downloadManager.getDownloadMode(videoId);
    }

    /**
     * Asks the manager to pause this video; this method itself deletes nothing.
     */
    final void clearDownload(String videoId) {
        downloadManager.pauseLive(videoId);
    }

    /**
     * Stops the producers first (tagged HTTP calls, the chat fetch, the slide batch), then deletes
     * course_info, the slide flag and the manager's data. The folder itself is deleted later on
     * the main thread and only logged. The return value combines just the slide cancel, the
     * course_info delete and the manager delete.
     */
    final boolean deleteCourse(final String videoId) {
        NetUtils.cancelCallsByTag(httpClient, videoId);
        courseCache.cancelByTag(videoId);
        boolean imgSuccess = PageImageLoader.getInstance().cancelBatch(Long.valueOf(videoId), getPptPath(videoId));
        boolean courseInfoDeleted = FileUtils.delete(getCourseInfoPath(videoId));
        CacheDiskUtils.getInstance().remove(videoId);
        boolean videoCacheCancelled = downloadManager.deleteLive(videoId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String dir = rootDir + "/" + videoId;
                String msg = FileUtils.delete(dir) ? "清理成功 目录：" : "清理失败 目录：";
                msg += dir;
                AppLog.logDebugAll(msg);
            }
        });
        return imgSuccess && courseInfoDeleted && videoCacheCancelled;
    }

    /**
     * These remaining methods pass straight through to the download manager, so each needs init to
     * have run.
     */
    final void addDownloadObserver(String videoId, DownLoadObserver observer) {
        downloadManager.addObserver(videoId, observer);
    }

    final void pauseAllDownloads() {
        downloadManager.removeAllObservers();
    }

    final void resumeDownload(String videoId) {
        downloadManager.removeObserver(videoId);
    }

    final void cancelAllDownloads() {
        downloadManager.releaseAll();
    }

}
