/*
 * Holds a started question's sequence, type, option count and answer; the constants give the type
 * values, 1 for single choice and 2 for multiple choice.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question;

public class QuestionBeginNotify {
    /**
     * 单选题
     */
    public static final int SINGLE_CHOICE = 1;
    /**
     * 多选题
     */
    public static final int MULTIPLE_CHOICE = 2;
    //问题序列
    private long lSequence;
    //问题类型 1-单选 2-多选
    private int qtype;
    //选项数目
    private int optionCount;
    //答案
    private String answer;

    public long getlSequence() {
        return lSequence;
    }

    /**
     * Returns the raw int; nothing here limits it to the two constants.
     */
    public int getQtype() {
        return qtype;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public String getAnswer() {
        return answer;
    }
}
