/*
 * Holds a send start time, duration and sequence; start and duration are doubles, and no setters
 * exist.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class SequenceInfo {
    //发送开始时间
    private double iStart;
    //持续时间
    private double iDuration;
    //序列
    private long lSequence;


    public double getiStart() {
        return iStart;
    }

    public double getiDuration() {
        return iDuration;
    }

    public long getlSequence() {
        return lSequence;
    }
}
