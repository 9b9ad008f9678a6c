/*
 * Holds a live-start message: a start time as a long and a text message, each with a getter and a
 * setter.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class BeginLive {

    long lStartTime;
    String sMsg;

    public long getlStartTime() {
        return lStartTime;
    }

    public void setlStartTime(long lStartTime) {
        this.lStartTime = lStartTime;
    }

    public String getsMsg() {
        return sMsg;
    }

    public void setsMsg(String sMsg) {
        this.sMsg = sMsg;
    }
}
