/*
 * Read-only quiz notify: getiPaperId gives the paper id and getlSequence the sequence, both as
 * longs.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * In-class quiz (10018): the paper to open and the sequence it starts at.
 */
public class SuiTangKaoNotify {
    private long lSequence;
    private long iPaperId;

    public long getlSequence() {
        return lSequence;
    }

    public long getiPaperId() {
        return iPaperId;
    }
}
