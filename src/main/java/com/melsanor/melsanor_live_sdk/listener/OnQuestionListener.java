/*
 * The start and the end of a question each arrive as their own notify type, so a listener needs
 * both calls to track one question.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionEndNotify;

/**
 * An in-class question starts or ends.
 */
public interface OnQuestionListener {
    void onQuestionBeginNotify(QuestionBeginNotify notify);

    void onQuestionEndNotify(QuestionEndNotify notify);
}
