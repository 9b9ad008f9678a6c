/*
 * Launch task that needs no network step: start hands the given init params straight to the
 * listener as the launch result, and stop has nothing to undo.
 */
package com.melsanor.melsanor_live_sdk.launch;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

public final class PlatformLaunchTask implements LaunchTask {
    private PlatformInitParam params;
    private LaunchListener listener;

    public PlatformLaunchTask(PlatformInitParam params, LaunchListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void start() {
        // With no listener the start call has no effect, because the params are only ever
        // delivered through it.
        if (listener != null) {
            listener.onLaunched(params);
        }
    }

    @Override
    public final void stop() {

    }
}
