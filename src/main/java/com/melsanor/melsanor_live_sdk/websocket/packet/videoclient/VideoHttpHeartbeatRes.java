/*
 * Adds a HeartBeat payload, read-only through getHeartBeat, beside the err field of
 * BaseVideoHttpRes.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.HeartBeat;

/**
 * Reply of /video/heartbeat.
 */
public class VideoHttpHeartbeatRes extends BaseVideoHttpRes {
    private HeartBeat heartBeat;

    public HeartBeat getHeartBeat() {
        return heartBeat;
    }
}
