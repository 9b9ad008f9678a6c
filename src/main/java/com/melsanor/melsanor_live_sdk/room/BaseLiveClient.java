/*
 * Runs one room's client lifecycle: it builds a launch task, starts it, reacts to the launch
 * result and tears everything down. The expected order is construction, then start(), then the
 * onLaunched or onLaunchError callback from the launch task, and finally destroy(). Construction
 * registers the context with ContextRegistry and destroy() unregisters it. start() records
 * startTime, which reportDuration later consumes. Room info reaches the listener through a Handler
 * on the main looper. Subclasses supply onAuthorized, which runs after a successful launch, and
 * onReady, which destroy() calls first.
 */
package com.melsanor.melsanor_live_sdk.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsanor.melsanor_live_sdk.launch.LaunchListener;
import com.melsanor.melsanor_live_sdk.launch.LaunchTask;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.launch.PlatformLaunchTask;
import com.melsanor.melsanor_live_sdk.launch.RoomLauncher;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.OnReceiveRoomInfoListener;
import com.melsanor.melsanor_live_sdk.listener.entity.Room;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.melsanor.melsanor_live_sdk.utils.ContextRegistry;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

import java.lang.ref.WeakReference;

/**
 * 理论上，每一个BaseLiveClient负责一个房间的业务
 */
public abstract class BaseLiveClient implements LaunchListener {

    /**
     * Held weakly so the client does not keep the Context alive; null for the no-argument
     * constructor.
     */
    WeakReference<Context> contextRef;
    /**
     * Null for the no-argument constructor, in which case start() and destroy() skip it.
     */
    LaunchTask launcher;
    PlayerControl player;
    /**
     * Bound to the main looper, so posted room info is delivered on the UI thread whatever thread
     * posts it.
     */
    Handler handler;
    OnErrorListener errorListener;
    ImListener imListener;

    private OnAuthListener authListener;
    private OnReceiveRoomInfoListener infoListener;
    private ReportSender reporter;
    /**
     * Zero means not started or already reported; reportDuration relies on this.
     */
    private long startTime;

    BaseLiveClient() {
        handler = new Handler(Looper.getMainLooper());
        initReporter();
    }

    BaseLiveClient(WeakReference<Context> contextRef,
                   PlatformInitParam input) {
        this.contextRef = contextRef;
        this.launcher = new PlatformLaunchTask(input, this);
        this.handler = new Handler(Looper.getMainLooper());
        initReporter();
        bindContext();
    }

    BaseLiveClient(WeakReference<Context> contextRef,
                   String appId,
                   String outsideSessionId,
                   String apiKey,
                   boolean isPlayback,
                   boolean isTestMode,
                   OnAuthListener authListener) {
        this.contextRef = contextRef;
        this.authListener = authListener;
        // Only this constructor sets authListener, so launch results reach an auth listener only
        // for clients built here.
        this.launcher = new RoomLauncher(isTestMode, isPlayback, appId, apiKey, outsideSessionId, this);
        this.handler = new Handler(Looper.getMainLooper());
        initReporter();
        bindContext();
    }

    private void initReporter() {
        reporter = new ReportSender();
    }

    /** 创建时注册，销毁时清除，二者相对应 */
    private void bindContext() {
        if (this.contextRef != null) {
            // Passes whatever the weak reference returns at this moment, which may be null if the
            // Context was already collected.
            ContextRegistry.getInstance().register(contextRef.get());
        }
    }

    public void setPlayer(PlayerControl player) {
        this.player = player;
    }

    public void setOnRoomInfoListener(OnReceiveRoomInfoListener listener) {
        infoListener = listener;
    }

    public void setImListener(ImListener imListener) {
        this.imListener = imListener;
    }

    public void setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public final void start() {
        // Recorded even when there is no launcher, so reportDuration still measures from this
        // call.
        startTime = System.currentTimeMillis();
        if (launcher != null) {
            launcher.start();
        }
    }

    /**
     * Always sets the session, but sets the courseware page only when page is non-null.
     */
    static void reportPage(Page page, int roomId, long roomLiveId, boolean isTrial) {
        ReportSender.setSession(roomLiveId, roomId, isTrial);
        if (page != null) {
            ReportSender.setCoursePage(page.getiCoursewareId(), page.getiPageId());
        }
    }

    /**
     * Reports at most once per start(): for example, start() at 1000 ms and a call at 4500 ms
     * reports 3500 ms, then startTime goes back to 0 so later calls return early.
     */
    final void reportDuration(String toastText) {
        if (startTime == 0) {return;}
        reporter.reportResource(8, toastText, System.currentTimeMillis() - startTime, "", 0);
        startTime = 0;
    }

    @Override
    public final void onLaunched(LauncherBase client) {
        if (authListener != null) {
            authListener.onAuthSuccess();
        }

        onAuthorized(client);
    }

    @Override
    public final void onLaunchError(String msg, Exception e, int code) {
        if (authListener != null) {
            authListener.onAuthFailed(msg, e, code);
        }
    }

    /**
     * Commands the room client issues to the player; PlayerBridge implements it by delegating to a
     * PlayerController.
     */
    public interface PlayerControl {

        void showPage(Page page);

        void setPlayUrl(PlayUrlInfo input);

        void setPlaybackUrl(PlaybackUrlInfo input);

        void showPromote(Promote promote, String sessionId, int code);

        void seekTo2(int second);

        long getCurrentPosition2();

        long getDuration2();

        void stopPlayer();

        boolean isPlaying2();

        void pause2();

        void resume();
    }

    abstract void onReady();

    abstract void onAuthorized(LauncherBase client);

    public final void destroy() {
        // Calls the subclass hook before the launcher stops and listeners are cleared, so the hook
        // can still use them.
        onReady();
        if (launcher != null) {
            launcher.stop();
        }
        // Dropped here rather than in clearListeners, so subclasses overriding clearListeners do
        // not need to handle it.
        player = null;
        clearListeners();
        if (contextRef != null) {
            ContextRegistry.getInstance().unregister(contextRef.get());
        }
        // Static call, so the reset is not scoped to this client instance.
        ReportSender.reset();
    }

    /**
     * Package-private and overridable; destroy() calls it after stopping the launcher.
     */
    void clearListeners() {
        imListener = null;
        authListener = null;
        errorListener = null;
        infoListener = null;
    }

    final void postRoomInfo(final RoomInfo roomInfo, long delay) {
        // Runs after delay milliseconds on the main looper; a delay of 0 still defers delivery to
        // a later turn of the loop.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The check happens when the task runs, so after destroy() has cleared
                // infoListener a pending post delivers nothing, and the Room is built only when a
                // listener exists.
                if (infoListener != null) {
                    Room room = new Room(roomInfo);
                    infoListener.onReceivedRoomInfo(room);
                }
            }
        }, delay);
    }
}
