/*
 * err is read-only here, and subclasses add their payload beside it, so check getErr before
 * reading the payload.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

/**
 * Base of the /video replies: err is set when the request failed.
 */
public class BaseVideoHttpRes {
    private com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error err;

    public com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error getErr() {
        return err;
    }
}
