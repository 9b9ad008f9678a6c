/*
 * Implements LiveSdk by wiring a player view, a room client and a bridge between them. Each start
 * method checks the containers for null and sets global logging and report state. It then triggers
 * a config fetch, builds a PlayerController in the containers' context and chooses a
 * BaseLiveClient: LiveRoom for live, OfflineRoom when a downloaded course exists, PlaybackSession
 * otherwise, or LiveSession for platform playback. A PlayerBridge is then attached to both the
 * view and the client, and the client is started. release destroys the client and view and clears
 * the fields, after which start() and the getters have nothing to work with.
 */
package com.melsanor.melsanor_live_sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.melsanor.melsanor_live_sdk.config.ConfigFetcher;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.offline.OfflineDownloadCenter;
import com.melsanor.melsanor_live_sdk.offline.entity.VideoFullMessageEntity;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.melsanor.melsanor_live_sdk.room.BaseLiveClient;
import com.melsanor.melsanor_live_sdk.room.LiveRoom;
import com.melsanor.melsanor_live_sdk.room.LiveSession;
import com.melsanor.melsanor_live_sdk.room.LiveTimeListener;
import com.melsanor.melsanor_live_sdk.room.OfflineRoom;
import com.melsanor.melsanor_live_sdk.room.PlaybackSession;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ShortVideoLoginParam;

import java.lang.ref.WeakReference;
import java.util.Objects;

final class LiveSdkImpl implements LiveSdk {
    /**
     * Log tag installed into AppLog by every start method.
     */
    private static final String TAG = "sunland_live_sdk";
    private BaseLiveClient controller;
    private ShortVideoLoginParam loginParam;
    private PlayerController liveView;
    private int sceneMode;
    /**
     * One bridge shared by the view (as its sync callback) and by the controller (as its player);
     * each start method replaces it.
     */
    private PlayerBridge session;

    LiveSdkImpl() {
    }

    @Override
    public final PlayerController getLiveView() {
        return this.liveView;
    }

    @Override
    public final BaseLiveClient getController() {
        return this.controller;
    }

    @Override
    public final void startLive(ViewGroup pptContainer, ViewGroup videoContainer, String token, String authInfo, String liveId, boolean isLive, String appName, OnAuthListener onAuthListener) {
        checkPptContainer(pptContainer);
        checkVideoContainer(videoContainer);
        initSdk(appName);
        Context context = pptContainer.getContext();
        // The clients receive only a weak reference to the Context. The local variable keeps it
        // strongly reachable for the rest of this method.
        WeakReference weakReference = new WeakReference(context);
        this.liveView = new PlayerController(context, pptContainer, videoContainer, isLive, this.sceneMode);
        initLiveSession(token, authInfo, liveId, true, isLive, onAuthListener, weakReference);
        this.controller.start();
    }

    @Override
    public final void startLiveByInvite(ViewGroup videoContainer, String token, String authInfo, String liveId, OnAuthListener onAuthListener) {
        // Uses only the video container, an empty app name and isLive true, so the controller is
        // always a LiveRoom.
        checkVideoContainer(videoContainer);
        initSdk("");
        Context context = videoContainer.getContext();
        WeakReference weakReference = new WeakReference(context);
        this.liveView = new PlayerController(context, videoContainer, this.sceneMode);
        initLiveSession(token, authInfo, liveId, true, true, onAuthListener, weakReference);
        this.controller.start();
    }

    @Override
    public final void startVideo(ViewGroup pptContainer, ViewGroup videoContainer, String token, String authInfo, String liveId, boolean isLive, String appName, OnAuthListener onAuthListener) {
        checkPptContainer(pptContainer);
        checkVideoContainer(videoContainer);
        initSdk(appName);
        Context context = pptContainer.getContext();
        WeakReference weakReference = new WeakReference(context);
        this.liveView = new PlayerController(context, pptContainer, videoContainer, isLive, this.sceneMode);
        // With isLive false and liveEntry false, tryOffline returns false at once, so a non-live
        // video from this method always gets a PlaybackSession.
        initLiveSession(token, authInfo, liveId, false, isLive, onAuthListener, weakReference);
        this.controller.start();
    }

    @Override
    public final void startVideoByInvite(ViewGroup videoContainer, String token, String authInfo, String liveId, OnAuthListener onAuthListener) {
        checkVideoContainer(videoContainer);
        // Same as startLiveByInvite except that liveEntry is false; the controller is still a
        // LiveRoom because isLive is passed as true.
        initSdk("");
        Context context = videoContainer.getContext();
        WeakReference weakReference = new WeakReference(context);
        this.liveView = new PlayerController(context, videoContainer, this.sceneMode);
        initLiveSession(token, authInfo, liveId, false, true, onAuthListener, weakReference);
        this.controller.start();
    }

    @Override
    public final void startPlatform(ViewGroup pptContainer, ViewGroup videoContainer, boolean isLive, String appName, PlatformInitParam platformInitParam) {
        checkPptContainer(pptContainer);
        checkVideoContainer(videoContainer);
        initSdk(appName);
        Context context = pptContainer.getContext();
        WeakReference weakReference = new WeakReference(context);
        this.liveView = new PlayerController(context, pptContainer, videoContainer, isLive, this.sceneMode);
        initPlatformSession(isLive, platformInitParam, weakReference);
        this.controller.start();
    }

    @Override
    public final void startPlatformPlayback(ViewGroup pptContainer, ViewGroup videoContainer, String appName, PlatformInitParam platformInitParam) {
        checkPptContainer(pptContainer);
        checkVideoContainer(videoContainer);
        initSdk(appName);
        Context context = pptContainer.getContext();
        WeakReference weakReference = new WeakReference(context);
        // The view is always built as non-live, and the controller is a LiveSession whether or not
        // an offline copy exists. The bridge is built with the controller as its time listener.
        this.liveView = new PlayerController(context, pptContainer, videoContainer, false, this.sceneMode);
        this.controller = new LiveSession(weakReference, platformInitParam);
        this.session = new PlayerBridge((LiveTimeListener) this.controller, this.liveView);
        attachSession();
        this.controller.start();
    }

    @Override
    public final void start() {
        this.controller.start();
    }

    @Override
    public final void release() {
        // The bridge is only dropped here; it has no release call of its own.
        if (this.session != null) {
            this.session = null;
        }
        // The controller is destroyed before the view is released, and each field is cleared so
        // that a second release does nothing.
        BaseLiveClient baseLiveClient = this.controller;
        if (baseLiveClient != null) {
            baseLiveClient.destroy();
            this.controller = null;
        }
        PlayerController playerController = this.liveView;
        if (playerController != null) {
            playerController.release();
            this.liveView = null;
        }
    }

    @Override
    public final void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    @Override
    public final void setLoginParam(ShortVideoLoginParam shortVideoLoginParam) {
        this.loginParam = shortVideoLoginParam;
    }

    /**
     * Live rooms get a bridge without a time listener. The non-live branch casts the controller to
     * LiveTimeListener, so both OfflineRoom and PlaybackSession must implement it, or a
     * ClassCastException is thrown.
     */
    private void initLiveSession(String token, String authInfo, String liveId, boolean liveEntry, boolean isLive, OnAuthListener onAuthListener, WeakReference<Context> weakReference) {
        if (isLive) {
            this.controller = new LiveRoom(weakReference, token, liveId, authInfo, liveEntry, onAuthListener);
            this.session = new PlayerBridge(this.liveView);
        } else {
            // When tryOffline returns true, it has already set controller to an OfflineRoom, so
            // this branch is skipped.
            if (!tryOffline(liveId, liveEntry, weakReference)) {
                PlaybackSession playbackSession = new PlaybackSession(weakReference, token, liveId, authInfo, liveEntry, onAuthListener);
                this.controller = playbackSession;
                playbackSession.setLoginParam(this.loginParam);
            }
            this.session = new PlayerBridge((LiveTimeListener) this.controller, this.liveView);
        }
        attachSession();
    }

    private void initPlatformSession(boolean isLive, PlatformInitParam platformInitParam, WeakReference<Context> weakReference) {
        if (isLive) {
            this.controller = new LiveRoom(weakReference, platformInitParam);
            this.session = new PlayerBridge(this.liveView);
        } else {
            // The numeric live ID becomes a string by concatenation, and offline playback is
            // always allowed for platform entry.
            if (!tryOffline(platformInitParam.getLiveId() + "", true, weakReference)) {
                PlaybackSession playbackSession = new PlaybackSession(weakReference, platformInitParam);
                this.controller = playbackSession;
                playbackSession.setLoginParam(this.loginParam);
            }
            this.session = new PlayerBridge((LiveTimeListener) this.controller, this.liveView);
        }
        attachSession();
    }

    /**
     * Switches to a downloaded course when one is available and no short video login is set.
     */
    private boolean tryOffline(String liveId, boolean allowOffline, WeakReference<Context> weakReference) {
        if (this.loginParam != null) {
            return false;
        }
        if (!allowOffline) {
            return false;
        }
        // Initialises the download center with the application context on every call, before any
        // lookup; the returned context must still be alive here.
        OfflineDownloadCenter.getInstance().init(((Context) weakReference.get()).getApplicationContext(), 3);
        VideoFullMessageEntity loadCourse = OfflineDownloadCenter.getInstance().loadCourse(liveId);
        // Both checks must pass: the course is marked downloaded and its data loads; otherwise the
        // caller falls back to an online session.
        if (!OfflineDownloadCenter.getInstance().isDownloaded(liveId) || loadCourse == null) {
            return false;
        }
        this.controller = new OfflineRoom(loadCourse);
        StringBuilder sb = new StringBuilder();
        sb.append("自动转成离线播放 liveId: ");
        sb.append(liveId);
        AppLog.logDebug((Object) sb.toString());
        return true;
    }

    /**
     * Requires liveView, session and controller to be set. The view gets its sync callback before
     * the controller receives the player.
     */
    private void attachSession() {
        this.liveView.setSyncCallback(this.session);
        this.controller.setPlayer(this.session);
    }

    /**
     * Mutates global state: the report app name is overwritten on each start, and the invite
     * variants set it to an empty string.
     */
    private static void initSdk(String appName) {
        AppLog.setTag(TAG);
        ReportSender.appName = appName;
        ConfigFetcher.getInstance().fetchConfig();
    }

    private static void checkVideoContainer(ViewGroup viewGroup) {
        // Throws NullPointerException with this message before any field of the SDK is changed.
        Objects.requireNonNull(viewGroup, "video view container can not be null");
    }

    private static void checkPptContainer(ViewGroup viewGroup) {
        Objects.requireNonNull(viewGroup, "ppt view container can not be null");
    }
}
