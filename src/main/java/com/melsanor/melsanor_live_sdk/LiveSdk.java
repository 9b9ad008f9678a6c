/*
 * Public entry contract of the SDK. Each start method builds the player view inside the given
 * containers and begins either a token-authenticated room, an invite-code room or a
 * platform-initialised session. getController and getLiveView expose what the last start created,
 * and release tears it down.
 */
package com.melsanor.melsanor_live_sdk;

import android.view.ViewGroup;

import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.room.BaseLiveClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ShortVideoLoginParam;

public interface LiveSdk {
    BaseLiveClient getController();

    PlayerController getLiveView();

    void release();

    /**
     * In LiveSdkImpl, the login parameter and the scene mode are read while a start method builds
     * the session and view, so they must be set before calling it.
     */
    void setLoginParam(ShortVideoLoginParam shortVideoLoginParam);

    void setSceneMode(int sceneMode);

    void start();

    void startLive(ViewGroup pptContainer, ViewGroup videoContainer, String token, String authInfo, String liveId, boolean isLive, String appName, OnAuthListener onAuthListener);

    /**
     * The invite variants take only a video container and no app name.
     */
    void startLiveByInvite(ViewGroup videoContainer, String token, String authInfo, String liveId, OnAuthListener onAuthListener);

    void startPlatform(ViewGroup pptContainer, ViewGroup videoContainer, boolean isLive, String appName, PlatformInitParam platformInitParam);

    void startPlatformPlayback(ViewGroup pptContainer, ViewGroup videoContainer, String appName, PlatformInitParam platformInitParam);

    void startVideo(ViewGroup pptContainer, ViewGroup videoContainer, String token, String authInfo, String liveId, boolean isLive, String appName, OnAuthListener onAuthListener);

    void startVideoByInvite(ViewGroup videoContainer, String token, String authInfo, String liveId, OnAuthListener onAuthListener);
}
