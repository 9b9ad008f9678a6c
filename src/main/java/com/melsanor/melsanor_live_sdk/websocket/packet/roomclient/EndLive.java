/*
 * Holds a live-end message: an end time as a long and a text message, with plain accessors.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class EndLive {

    long lEndTime;
    String sMsg;

    public long getlEndTime() {
        return lEndTime;
    }

    public void setlEndTime(long lEndTime) {
        this.lEndTime = lEndTime;
    }

    public String getsMsg() {
        return sMsg;
    }

    public void setsMsg(String sMsg) {
        this.sMsg = sMsg;
    }
}
