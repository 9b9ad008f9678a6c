/*
 * Plays back a recorded session over HTTP. It logs in with either a token or platform (or pseudo)
 * parameters, then posts page and incremental-message requests whose bodies go to a
 * CoursewareMessageHandler, and it sends periodic heartbeats driven by a HeartbeatManager. Login,
 * page and increment responses are posted to the main thread. A successful login sets roomId, sets
 * the ready flag and starts the heartbeat. The ready flag gates every later request and is
 * overwritten by each page or batch result. While it is false, an increment call asks the listener
 * to refresh, with reconnecting set so the next successful login is not announced again. A
 * receiver for an SDK broadcast reports network loss, and release must be called to unregister it
 * and cancel pending calls.
 */
package com.melsanor.melsanor_live_sdk.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.courseware.CoursewareMessageHandler;
import com.melsanor.melsanor_live_sdk.courseware.OperationQueue;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.launch.LauncherMode;
import com.melsanor.melsanor_live_sdk.launch.TokenLaunch;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melsanor.melsanor_live_sdk.websocket.HeartbeatManager;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginReqPlatform;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PseudoInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PseudoLoginRequest;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ShortVideoLoginReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ShortVideoPlatformLoginReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.GetIncreamentMsgReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.GetPage;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ShortVideoLoginParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ThridPartyVideoLoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoHttpHeartbeatReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoHttpHeartbeatRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoLoginRes;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 回放通道：通过 HTTP 登录、拉取课件消息并发送心跳
 */
public class PlaybackChannel implements HeartbeatManager.HeartbeatListener {
    static final String TAG = "PlaybackChannel";
    private final CoursewareMessageHandler messageHandler;
    /**
     * Makes the first heartbeat report 0 whatever the listener's activity; it is cleared once that
     * request is built and is never set back to true here.
     */
    private boolean firstHeartbeat = true;
    /**
     * Gates page, increment and heartbeat requests. Login success sets it to true. Each page or
     * batch response replaces it with the handler's result, and onDeath or heartbeat error codes
     * 40002 and 40004 clear it.
     */
    boolean ready;
    /**
     * Sent with every page, increment and heartbeat request. It is taken from the login response's
     * room info, or from imId when a pseudo login set one.
     */
    private long roomId;
    /**
     * Only loginPseudo sets it; while it is nonzero it overrides the room id returned by login.
     */
    private long imId;
    /**
     * In token mode this is the launcher's secret; in the other modes it is replaced by the token
     * in the third-party login response.
     */
    private String token;
    private NetWorkReceiver networkReceiver;
    /**
     * Created lazily by postLogin. The other requests use it without a null check; they are
     * reached only once ready is true, which requires a completed login.
     */
    private OkHttpClient httpClient;
    private Handler handler = new Handler(Looper.getMainLooper());
    HeartbeatManager heartbeatManager;
    PlaybackListener listener;
    private boolean reconnecting;
    private Context context;

    public interface PlaybackListener {
        void onLoginSuccess(VideoLoginRes videoLoginRes);

        boolean isActive();

        void onRefreshRequired();

        void onNetworkLost();

        void onError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error);
    }

    /**
     * The 30L passed to HeartbeatManager sets its heartbeat period. The receiver is registered
     * immediately, so every instance needs a matching release.
     */
    public PlaybackChannel(PlaybackListener listener, Context context) {
        this.context = context;
        this.listener = listener;
        messageHandler = new CoursewareMessageHandler(context, PlayType.PLAYBACK);
        heartbeatManager = new HeartbeatManager(this, 30L);
        registerNetworkReceiver();
    }

    /**
     * Any mode other than INNER_TOKEN casts the launcher to PlatformInitParam, so other launcher
     * types fail with ClassCastException. A null videoLoginParam selects the plain login body, and
     * a non-null one selects the short-video body.
     */
    public final void login(final LauncherBase launcher, final ShortVideoLoginParam videoLoginParam) {
        if (launcher.getMode() == LauncherMode.INNER_TOKEN) {
            token = ((TokenLaunch) launcher).getSecret();
            String json = buildLoginJson(videoLoginParam);
            postLogin(json, launcher.getMode());
        } else {
            PlatformInitParam param = (PlatformInitParam) launcher;
            String json = buildPlatformLoginJson(param, videoLoginParam);
            postLogin(json, launcher.getMode());
        }
    }

    /**
     * imId is stored before the request is sent, so handleLoginResponse later uses it as the room
     * id instead of the server's room id.
     */
    public final void loginPseudo(final LauncherBase launcher, final PseudoInitParam pseudoInitParam) {
        PlatformInitParam launcher1 = (PlatformInitParam) launcher;
        imId = pseudoInitParam.getResource();
        String json = buildPseudoLoginJson(pseudoInitParam, launcher1);
        postLogin(json, launcher.getMode());
    }

    private String buildLoginJson(ShortVideoLoginParam videoLoginParam) {
        if (videoLoginParam == null) return JsonUtils.toJson(new LoginReq(token));
        else return JsonUtils.toJson(new ShortVideoLoginReq(token, videoLoginParam));
    }

    private static String buildPlatformLoginJson(PlatformInitParam param, ShortVideoLoginParam videoLoginParam) {
        if (videoLoginParam == null)
            return JsonUtils.toJson(new LoginReqPlatform(param));
        else return JsonUtils.toJson(new ShortVideoPlatformLoginReq(param, videoLoginParam));
    }

    private static String buildPseudoLoginJson(PseudoInitParam pseudoInitParam, PlatformInitParam launcher) {
        PseudoLoginRequest request = new PseudoLoginRequest(launcher, pseudoInitParam);
        return JsonUtils.toJson(request);
    }

    /**
     * INNER_TOKEN posts to /video/login, and every other mode posts to /video/thirdLogin. The mode
     * is carried into the callback so that the response is parsed with the matching type.
     */
    private void postLogin(String json, final LauncherMode mode) {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        String url;
        if (mode == LauncherMode.INNER_TOKEN) {
            url = LiveNetEnv.getVideoHttpBase() + "/video/login";
        } else {
            url = LiveNetEnv.getVideoHttpBase() + "/video/thirdLogin";
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                onLoginFailure(e);
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread; parsing and listener calls then run on
                // the main thread through handler.
                final String responseBody = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        handleLoginResponse(responseBody, mode);
                    }
                });
            }
        });
    }

    /**
     * A failure whose message is exactly "Socket closed" is only logged. Any other IO failure
     * becomes an Error with code 0 and operation 1, posted to the main thread.
     */
    private void onLoginFailure(final IOException e) {
        AppLog.logErrorTag(TAG, e);
        if (!"Socket closed".equals(e.getMessage())) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        listener.onError(new com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error("点播登录错误，请检查您的网络", 0, 1));
                    }
                }
            });
        }
    }

    /**
     * Login succeeds only when the response code is 0 and room info is present. If the listener is
     * null, nothing happens: ready stays false and no heartbeat starts. A parse failure or a null
     * parsed response (NPE on getErr) is caught and reported as the generic network error.
     */
    private void handleLoginResponse(String responseBody, LauncherMode mode) {
        try {
            VideoLoginRes videoLoginRes = parseLoginResponse(responseBody, mode);
            Error err = videoLoginRes.getErr();
            if (listener != null) {
                RoomInfo roomInfo = videoLoginRes.getRoomInfo();
                if (videoLoginRes.getiCode() == 0 && roomInfo != null) {
                    // Example: a pseudo login with resource 123 gives roomId 123, and the room
                    // info's IM id is also set to 123.
                    if (isImIdSet()) {
                        roomId = imId;
                        roomInfo.setiImId(imId);
                    } else {
                        roomId = roomInfo.getiRoomId();
                    }
                    // After a refresh requested by requestIncrement, the listener is not told
                    // about success again; only the flag is reset and the channel resumes.
                    if (!reconnecting) {
                        listener.onLoginSuccess(videoLoginRes);
                    }
                    reconnecting = false;
                    ready = true;
                    heartbeatManager.start();
                } else {
                    // A failed response that carries no err object is dropped without any
                    // callback.
                    if (err != null) {
                        int iCode = err.getiCode();
                        int operation = err.getOperation();
                        String sError = err.getsError();
                        PlaybackListener dispatch = listener;
                        if (dispatch == null) {
                            return;
                        }
                        dispatchError(iCode, operation, sError);
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.logErrorTag(TAG, ex);
            if (listener != null) {
                listener.onError(new Error("点播登录错误，请检查您的网络", 0, 1));
            }
        }
    }

    private boolean isImIdSet() {
        return imId != 0;
    }

    /**
     * In third-party mode the body is parsed as ThridPartyVideoLoginRes and its token replaces the
     * stored one. The final cast requires that type to be a VideoLoginRes.
     */
    private VideoLoginRes parseLoginResponse(String responseBody, LauncherMode mode) {
        Object videoLoginRes;
        if (mode == LauncherMode.INNER_TOKEN) {
            videoLoginRes = JsonUtils.fromJson(responseBody, VideoLoginRes.class);
        } else {
            videoLoginRes = JsonUtils.fromJson(responseBody, ThridPartyVideoLoginRes.class);
            token = ((ThridPartyVideoLoginRes) videoLoginRes).getToken();
        }
        return (VideoLoginRes) videoLoginRes;
    }

    /**
     * For each listed code, the fixed message is used only when the server's sError is empty. The
     * default branch always uses the resource string and ignores sError. In every branch an
     * operation of 0 becomes 1. Example: code 2, operation 0 and an empty sError yield
     * Error("找不到房间", 2, 1).
     */
    private void dispatchError(int iCode, int operation, String sError) {
        String errMsg;
        switch (iCode) {
            case 2:
                errMsg = TextUtils.isEmpty(sError) ? "找不到房间" : sError;
                listener.onError(new Error(errMsg, iCode, operation == 0 ? 1 : operation));
                break;
            case 40007:
                errMsg = TextUtils.isEmpty(sError) ? "第三方签名校验错误" : sError;
                listener.onError(new Error(errMsg, iCode, operation == 0 ? 1 : operation));
                break;
            case 40008:
                errMsg = TextUtils.isEmpty(sError) ? "第三方合作方id不存在" : sError;
                listener.onError(new Error(errMsg, iCode, operation == 0 ? 1 : operation));
                break;
            case 10013:
                errMsg = TextUtils.isEmpty(sError) ? "获取回放流地址失败" : sError;
                listener.onError(new Error(errMsg, iCode, operation == 0 ? 1 : operation));
                break;
            case 10024:
                errMsg = TextUtils.isEmpty(sError) ? "直播还未结束" : sError;
                listener.onError(new Error(errMsg, iCode, operation == 0 ? 1 : operation));
                break;
            case 10027:
                errMsg = TextUtils.isEmpty(sError) ? "点播视频还未生成" : sError;
                listener.onError(new Error(errMsg, iCode, operation == 0 ? 1 : operation));
                break;
            default:
                errMsg = context.getString(R.string.video_login_error);
                if (operation == 0) {
                    operation = 1;
                }
                listener.onError(new Error(errMsg, iCode, operation));
                break;
        }
    }

    /**
     * The receiver listens for an SDK-specific action, not the system connectivity broadcast. It
     * is created even when context is null, in which case it is never registered.
     */
    private void registerNetworkReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE");
        networkReceiver = new NetWorkReceiver();
        if (context != null) {
            context.registerReceiver(networkReceiver, mFilter);
        }
    }

    /**
     * Does nothing until login has succeeded. Failures are ignored. A false result from
     * handleGetPage clears ready, so later increments trigger a refresh.
     */
    public final void requestPage(final long pageId) {
        if (!ready) {
            return;
        }
        // 清空队列
        OperationQueue queue = OperationQueue.getInstance();
        queue.clear();

        Request request = new Request.Builder().url(LiveNetEnv.getVideoHttpBase() + "/video/getpage")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(new GetPage(pageId, roomId, token)))).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override public final void onFailure(Call call, IOException e) {
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ready = messageHandler.handleGetPage(body);
                    }
                });
            }
        });
    }

    /**
     * The playback clock jumped (first sync or a seek): the page shown at that time is fetched.
     */
    public final void onLiveTimeChanged(long timeMs) {
        // The playback time is passed straight through as the page id in the getpage request.
        requestPage(timeMs);
    }

    /**
     * Called every 10 s of playback: the operations that follow the current time are fetched.
     */
    public final void onLiveTimeReset(long currentTimeMs) {
        // The current playback time is used as the message id sent in the getincrmsg request.
        requestIncrement(currentTimeMs);
    }

   /**
    * When not ready, a refresh is requested only if the app is in the foreground, the network is
    * connected and a listener exists; otherwise the call just returns. In both cases no request is
    * sent.
    */
   public final void requestIncrement(long messageId) {
       if (!ready) {
           AppLog.logDebugAll("refreshToken 是否前台：" + AppUtils.isAppForeground());
           if (AppUtils.isAppForeground() && NetworkUtils.isConnected()) {
               if (listener != null) {
                   reconnecting = true;
                   listener.onRefreshRequired();
               }
           }
           return;
       }
        String json = JsonUtils.toJson(new GetIncreamentMsgReq(messageId, 10, roomId, token));
        Request request = new Request.Builder().url(LiveNetEnv.getVideoHttpBase() + "/video/getincrmsg")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Each batch result replaces ready, so one failed batch blocks the next
                        // increment until a refresh and a new login succeed.
                        ready = messageHandler.handleVideoBatch(body);
                    }
                });
            }
        });
    }

    private void refreshToken() {
        AppLog.logDebugAll("refreshToken 是否前台：" + AppUtils.isAppForeground());
        if (AppUtils.isAppForeground() && NetworkUtils.isConnected()) {
            if (listener != null) {
                reconnecting = true;
                listener.onRefreshRequired();
            }
        }
    }

    /**
     * Called through the HeartbeatManager listener interface; it only clears ready, so the next
     * increment call asks for a refresh.
     */
    @Override public final void onDeath() {
        ready = false;
    }

    @Override public final void onHeartbeat() {
        if (!ready) {
            return;
        }
        // A missing listener counts as active. Example: an inactive listener gets 0 on the first
        // heartbeat and 1 on each later one.
        boolean active = listener != null ? listener.isActive() : true;
        // 首次心跳或处于活跃状态时上报 0
        String json = JsonUtils.toJson(new VideoHttpHeartbeatReq(roomId, token, active || firstHeartbeat ? 0 : 1));
        Request request = new Request.Builder().url(LiveNetEnv.getVideoHttpBase() + "/video/heartbeat")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        if (firstHeartbeat) {
            firstHeartbeat = false;
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override public final void onFailure(Call call, IOException e) {
            }

            // This handler runs on the OkHttp thread, not through handler. Codes 40002 and 40004
            // stop the heartbeat and clear ready. A nonzero server timestamp resets the manager's
            // missed-heartbeat count.
            @Override public final void onResponse(Call call, Response response) {
                VideoHttpHeartbeatRes videoHttpHeartbeatRes = null;
                try {
                    videoHttpHeartbeatRes = JsonUtils.fromJson(response.body().string(), VideoHttpHeartbeatRes.class);
                } catch (Exception e) {
                    AppLog.logErrorTag(TAG, e);
                }
                if (videoHttpHeartbeatRes == null) {
                    return;
                }
                Error errorObj = videoHttpHeartbeatRes.getErr();
                if (errorObj != null) {
                    int iCode = errorObj.getiCode();
                    if (iCode == 40002 || iCode == 40004) {
                        ready = false;
                        heartbeatManager.stop();
                    }
                }
                if (videoHttpHeartbeatRes.getHeartBeat() != null && videoHttpHeartbeatRes.getHeartBeat().getlTimestamp() != 0) {
                    heartbeatManager.resetMissedCount();
                }
            }
        });
    }

    /**
     * Nulling context and listener makes later posted callbacks and broadcasts skip their listener
     * calls. A second call skips unregistering because context is already null, and cancelAll
     * drops any in-flight requests.
     */
    public final void release() {
        if (networkReceiver != null) {
            if (context != null) context.unregisterReceiver(networkReceiver);
        }
        context = null;
        listener = null;
        if (heartbeatManager != null) heartbeatManager.release();
        if (httpClient != null) httpClient.dispatcher().cancelAll();
    }

    private void sendHeartbeatRequest() {
        boolean active = listener != null ? listener.isActive() : true;
        String json = JsonUtils.toJson(new VideoHttpHeartbeatReq(roomId, token, active || firstHeartbeat ? 0 : 1));
        Request request = new Request.Builder().url(LiveNetEnv.getVideoHttpBase() + "/video/heartbeat")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        if (firstHeartbeat) {
            firstHeartbeat = false;
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override public final void onFailure(Call call, IOException e) {
            }

            @Override public final void onResponse(Call call, Response response) {
                VideoHttpHeartbeatRes videoHttpHeartbeatRes = null;
                try {
                    videoHttpHeartbeatRes = JsonUtils.fromJson(response.body().string(), VideoHttpHeartbeatRes.class);
                } catch (Exception e) {
                    AppLog.logErrorTag(TAG, e);
                }
                if (videoHttpHeartbeatRes == null) {
                    return;
                }
                Error errorObj = videoHttpHeartbeatRes.getErr();
                if (errorObj != null) {
                    int iCode = errorObj.getiCode();
                    if (iCode == 40002 || iCode == 40004) {
                        ready = false;
                        heartbeatManager.stop();
                    }
                }
                if (videoHttpHeartbeatRes.getHeartBeat() != null && videoHttpHeartbeatRes.getHeartBeat().getlTimestamp() != 0) {
                    heartbeatManager.resetMissedCount();
                }
            }
        });
    }

    /**
     * An inner class, so it reads the outer listener field at delivery time, which makes it silent
     * after release.
     */
    public class NetWorkReceiver extends BroadcastReceiver {
        public NetWorkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "netType" extra gives null and is ignored, as is every type other than
            // NETWORK_NO.
            NetworkUtils.NetworkType type = (NetworkUtils.NetworkType) intent.getSerializableExtra("netType");
            if (type == NetworkUtils.NetworkType.NETWORK_NO) {
                if (listener != null) {
                    listener.onNetworkLost();
                }
            }
        }
    }
}
