/*
 * Holds an ended question's sequence and reason; NORMAL_END (0) and CANCEL_END (1) name the
 * reasons, so a default reason reads as NORMAL_END.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question;

public class QuestionEndNotify {
    /**
     * 正常结束
     */
    public static final int NORMAL_END = 0;
    /**
     * 取消结束
     */
    public static final int CANCEL_END = 1;


    private long lSequence;
    /**
     * 结束原因
     * 0-正常结束
     * 1-取消结束
     */
    private int reason;

    public long getlSequence() {
        return lSequence;
    }

    public int getReason() {
        return reason;
    }
}
