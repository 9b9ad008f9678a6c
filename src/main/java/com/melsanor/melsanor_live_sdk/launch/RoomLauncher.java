/*
 * Launch task that authenticates a room through AuthManager and wraps the returned token and
 * secret in a TokenLaunch for the listener. Errors from the auth step go to the listener
 * unchanged. stop detaches the listener before cancelling, so callbacks that arrive after it are
 * dropped.
 */
package com.melsanor.melsanor_live_sdk.launch;

import com.melsanor.melsanor_live_sdk.AuthManager;

public final class RoomLauncher implements LaunchTask {

    String sessionId;
    boolean replay;
    String liveId;
    String rootPath;
    private boolean live;
    private LaunchListener listener;
    private AuthManager engine;

    public RoomLauncher(boolean live, boolean replay, String liveId, String rootPath, String sessionId,
                        LaunchListener listener) {
        this.sessionId = sessionId;
        this.replay = replay;
        this.liveId = liveId;
        this.rootPath = rootPath;
        this.live = live;
        this.listener = listener;
        engine = new AuthManager();
    }

    @Override
    public final void start() {
        engine.authenticate(live, replay, liveId, rootPath, sessionId, new AuthManager.AuthCallback() {
            @Override
            public void onSuccess(final String token, final String secret) {
                // Reads the field at callback time rather than at start, so a stop issued in
                // between suppresses delivery.
                if (listener != null) {
                    TokenLaunch launch = new TokenLaunch(token, secret);
                    listener.onLaunched(launch);
                }
            }

            @Override
            public void onError(String stage, Exception e, int code) {
                if (listener != null) {
                    listener.onLaunchError(stage, e, code);
                }
            }
        });
    }

    @Override
    public final void stop() {
        // Cleared before cancel so a callback that races with the cancel finds no listener and
        // does nothing.
        listener = null;
        engine.cancel();
    }
}
