/*
 * Read-only cmd and result, with no setters; a result that was never filled reads 0, the same as
 * ok.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im.base;

/**
 * Base of every IM reply and notify: the command id and, for replies, the result (0 = ok).
 */
public class ImLiveBaseResponse {
    private int cmd;
    private int result;

    public int getCmd() {
        return cmd;
    }

    public int getResult() {
        return result;
    }
}
