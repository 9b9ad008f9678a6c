/*
 * Adds to OnQuestionListener what a host needs to place and drive the view: an anchor group, a
 * submit listener, state listeners and a switch for the question card, all typed with
 * AnswerQuestionWidget's nested types.
 */
package com.melsanor.melsanor_live_sdk.widget.answerQuestion;

import android.view.ViewGroup;
import com.melsanor.melsanor_live_sdk.listener.OnQuestionListener;

/**
 * A view that shows in-class questions and hands on the answers.
 */
public interface QuestionWidgetInterface extends OnQuestionListener {
    void setAnchorView(ViewGroup anchorView);

    void setSubmitListener(AnswerQuestionWidget.SubmitListener listener);

    void addOnStateListener(AnswerQuestionWidget.OnStateListener listener);

    void showQuestionCard(boolean show);
}
