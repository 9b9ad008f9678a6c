/*
 * The constructor packs all four fields: messageId is the sequence to read after, count is how
 * many messages to read, and roomId with token names the session.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

/**
 * Request of /video/getincrmsg: the next count messages after messageId (a sequence in ms).
 */
public class GetIncreamentMsgReq {
    private long messageId;
    private int count;
    private long roomId;
    private String token;

    public GetIncreamentMsgReq(long messageId, int count, long roomId, String token) {
        this.messageId = messageId;
        this.count = count;
        this.roomId = roomId;
        this.token = token;
    }
}
