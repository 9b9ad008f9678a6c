/*
 * Carries a timestamp as ts and the answer letters as one String; both are set once, in the
 * constructor.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question;

/**
 * Answer to an in-class question (room type 30): when it was given and the chosen letters.
 */
public class QuestionAnswer {
    private long ts;
    private String answer;

    public QuestionAnswer(long timestamp, String answer) {
        this.ts = timestamp;
        this.answer = answer;
    }
}
