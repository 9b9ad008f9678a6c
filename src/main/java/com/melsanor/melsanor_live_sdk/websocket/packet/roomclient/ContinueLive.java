/*
 * Read-only message text (sMsg) and sequence (lSequence) of a resumed class, exposed through
 * getsMsg and getlSequence.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * The live class goes on after a pause (10017). It is read-only.
 */
public class ContinueLive {
    private String sMsg;
    private long lSequence;

    public String getsMsg() {
        return sMsg;
    }

    public long getlSequence() {
        return lSequence;
    }
}
