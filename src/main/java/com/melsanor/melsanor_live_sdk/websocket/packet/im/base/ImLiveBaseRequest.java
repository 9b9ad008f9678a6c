/*
 * Holds the command id that each IM request subclass passes to this constructor; it has no setter,
 * so it cannot change afterwards.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im.base;

/**
 * Base of every IM request: the command id goes out as "cmd", beside the subclass's data.
 */
public class ImLiveBaseRequest {
    private int cmd;

    public ImLiveBaseRequest(int cmdId) {
        this.cmd = cmdId;
    }

    public int getCmd() {
        return cmd;
    }
}
