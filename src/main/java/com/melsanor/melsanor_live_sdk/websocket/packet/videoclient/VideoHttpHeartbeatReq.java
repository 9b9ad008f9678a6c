/*
 * Packs room, token and status; the constructor's inactive argument becomes status, so pass 1 when
 * the user is not watching.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

/**
 * Request of /video/heartbeat: status 0 while the user is watching, 1 when not.
 */
public class VideoHttpHeartbeatReq {
    private long roomId;
    private String token;
    private int status;

    public VideoHttpHeartbeatReq(long roomId, String token, int inactive) {
        this.roomId = roomId;
        this.token = token;
        this.status = inactive;
    }
}
