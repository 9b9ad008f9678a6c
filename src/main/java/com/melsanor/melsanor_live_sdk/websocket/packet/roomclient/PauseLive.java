/*
 * Holds a live-pause message with a pause time, a text and a sequence. The private fields have
 * getters only, so values arrive only by reflection.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class PauseLive {

    public long getlPauseTime() {
        return lPauseTime;
    }

    public String getsMsg() {
        return sMsg;
    }

    public long getlSequence() {
        return lSequence;
    }

    private long lPauseTime;
    private String sMsg;
    private long lSequence;
}
