/*
 * Shows a live-room quiz card. A begin notification sets the question type and options and moves
 * to the begin state. The user picks options in a two-column grid and submits. An end notification
 * hides the card and, if nothing was submitted, shows an end hint. Every state change goes through
 * updateState, which stores the state, recomputes visibilities and calls each registered
 * OnStateListener. The views are created only when setAnchorView attaches the widget to a
 * container, and they are rebuilt from the stored fields when the orientation changes.
 */
package com.melsanor.melsanor_live_sdk.widget.answerQuestion;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionEndNotify;

import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionWidget extends FrameLayout implements View.OnClickListener, QuestionWidgetInterface {
    
    public interface OnStateListener {
        void onStateChange(State state);

        /**
         * Receives the state at the moment of closing and whether an answer was submitted in the
         * current round.
         */
        void onClose(AnswerQuestionWidget.State state, boolean isSubmit);
    }

    public interface SubmitListener {
        void onSubmit(View v, String answer);
    }

    public enum State {
        QUESTION_STATE_NOT_BEGIN,
        QUESTION_STATE_BEGIN,
        QUESTION_STATE_END_SUBMITTED,
        QUESTION_STATE_END_NOT_SUBMITTED,
        QUESTION_STATE_SUBMITTED
    }

    /**
     * Container the widget adds itself to; once set, later setAnchorView calls return early and
     * change nothing.
     */
    private ViewGroup mAnchorView;
    private View rootView;
    private RecyclerView rvOptionList;
    private TextView tvQuestionType;
    private QuestionResultWidget mResultWidget;
    private QuestionHintWidget mHintWidget;
    private OptionAdapter mAdapter;
    /**
     * The adapter holds this same list object, so options survive view rebuilds and setOptionList
     * refills it in place.
     */
    private List<OptionEntity> mList = new ArrayList<>();
    private ViewGroup clQuestionCard;

    // 正确答案
    private String rightAnswer;

    // 0: 未设置, 1: 单选, 其他: 多选
    private int mType;

    // 判断是否提交答案
    private boolean isSubmitted;

    private SubmitListener submitListener;

    private List<OnStateListener> onStateListeners;

    /**
     * Starting at NOT_BEGIN makes the first updateUIByState hide the whole layout until a question
     * begins.
     */
    private State mState = State.QUESTION_STATE_NOT_BEGIN;

    // 题目关闭
    private boolean isQuestionClosed = false;

    /**
     * Last seen orientation; onConfigurationChanged rebuilds the views only when the new value
     * differs from this one.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;


    public AnswerQuestionWidget(Context context) {
        super(context);
    }

    public AnswerQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerQuestionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout without a parent and adds it as a child. The adapter is created once and
     * reused, so options and the current selection survive a rebuild. A non-zero mType is
     * reapplied to the new type label and to the adapter, and updateUIByState restores visibility
     * for the current state.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_answer_question, null);
        rootView.findViewById(R.id.iv_close_answer).setOnClickListener(this);
        rvOptionList = rootView.findViewById(R.id.rv_option_list);
        tvQuestionType = rootView.findViewById(R.id.tv_question_type);
        mResultWidget = rootView.findViewById(R.id.result_widget);
        mHintWidget = rootView.findViewById(R.id.hint_widget);
        clQuestionCard = rootView.findViewById(R.id.cl_question_card);
        rootView.findViewById(R.id.btn_submit_answer).setOnClickListener(this);
        if (mAdapter == null) {
            mAdapter = new OptionAdapter(mList);
        }
        rvOptionList.setLayoutManager(new GridLayoutManager(context, 2));
        rvOptionList.setAdapter(mAdapter);
        if (mType != 0) {
            setQuestionType(mType);
            mAdapter.setQuestionType(mType);
        }
        addView(rootView);
        updateUIByState();
    }

    @Override
    public void setAnchorView(ViewGroup container) {
        if (container == null) {
            return;
        }

        if (mAnchorView != null) {
            return;
        }

        // Detach from any earlier parent first, because Android throws when a view that already
        // has a parent is added to another.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(AnswerQuestionWidget.this);
        }

        this.mAnchorView = container;
        mAnchorView.addView(this);
        // Clears earlier children so that initView leaves exactly one inflated layout inside the
        // widget.
        removeAllViews();
        initView(AnswerQuestionWidget.this.getContext());
    }

    @Override
    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void addOnStateListener(OnStateListener onStateListener) {
        if (onStateListeners == null) {
            onStateListeners = new ArrayList<>();
        }
        // There is no duplicate check, so a listener added twice is called twice for each event.
        onStateListeners.add(onStateListener);
    }

    public void setQuestionType(int type) {
        this.mType = type;
        // Any value other than 1, for example 2, is labelled as multiple choice.
        String text = type == 1 ? "单选题" : "多选题";
        tvQuestionType.setText(text);
        mAdapter.setQuestionType(mType);
    }

    /**
     * 选项设置
     */
    public void setOptionList(List<OptionEntity> list) {
        // Clears and refills in place rather than swapping the reference, since the adapter reads
        // this same list.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 题目卡片是否显示
     *
     * @param isShow 是否可见
     */
    @Override
    public void showQuestionCard(boolean isShow) {
        // Before setAnchorView the card view is null, so the call is ignored and the closed flag
        // stays as it was.
        if (clQuestionCard != null) {
            clQuestionCard.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // updateUIByState reads this flag, so a new question will not reopen a card the user
            // has hidden.
            isQuestionClosed = !isShow;
        }
    }

    /**
     * 重置答案
     */
    public void resetSelected() {
        mAdapter.resetSelect();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_close_answer) {
            onCloseClick();
        } else if (id == R.id.btn_submit_answer) {
            onSubmitClick(v);
        }
    }

    /**
     * 点击关闭显示问题
     */
    private void onCloseClick() {
        // Only the card is hidden; the state, the result widget and the hint widget stay as they
        // are.
        clQuestionCard.setVisibility(View.GONE);
        isQuestionClosed = true;

        if (onStateListeners != null && onStateListeners.size() > 0) {
            for (OnStateListener o : onStateListeners) {
                o.onClose(mState, isSubmitted);
            }
        }
    }

    /**
     * 点击提交答案
     */
    private void onSubmitClick(View v) {
        List<Integer> selectList = mAdapter.getSelectedList();
        // With nothing selected, a toast is shown and the state does not change.
        if (selectList.size() == 0) {
            ToastUtils.showShort("请选择答案");
            return;
        }
        String answer = NetUtils.indexesToLetters(selectList);
        // Sorting makes the answer independent of click order, even though the adapter already
        // keeps positions ascending.
        answer = sortString(answer);
        // A result is shown only when the notification carried a correct answer. Both sides are
        // sorted and compared ignoring case, so a correct answer "CA" matches a submitted "AC".
        if (!StringUtils.isEmpty(rightAnswer)) { // 直播间正确答案
            mResultWidget.setResult(sortString(rightAnswer).equalsIgnoreCase(answer), rightAnswer);
            resetSelected();
        }

        // The selection is cleared and the state set to SUBMITTED before the listener gets the
        // answer; that state hides the card but leaves the result widget visible.
        this.isSubmitted = true;
        resetSelected();
        updateState(State.QUESTION_STATE_SUBMITTED);

        if (submitListener != null) {
            submitListener.onSubmit(v, answer);
        }
    }

    /** The letters of {@code s} in ascending order. */
    private static String sortString(String s) {
        char[] chars = s.toCharArray();
        java.util.Arrays.sort(chars);
        return new String(chars);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change triggers a rebuild; other configuration changes keep the
        // current views.
        if (newConfig.orientation != screenOrientation) {
            screenOrientation = newConfig.orientation;
            removeAllViews();
            initView(getContext());
        }
    }

    /**
     * 问题开始
     */
    @Override
    public void onQuestionBeginNotify(QuestionBeginNotify notify) {
        // The state switches before the type and options are filled, so listeners see BEGIN while
        // the list still holds the previous round's options.
        updateState(State.QUESTION_STATE_BEGIN);
        setQuestionType(notify.getQtype());
        setOptionList(NetUtils.createOptions(notify.getOptionCount()));
        rightAnswer = notify.getAnswer();
        // Clearing the flag here lets the end notification tell a submitted round from an
        // unanswered one.
        this.isSubmitted = false;
    }

    /**
     * 问题结束
     * 1.如果自己提交了, 展示作答结果
     * 2.如果没有提交 . 展示结束时的状态
     */
    @Override
    public void onQuestionEndNotify(QuestionEndNotify notify) {
        updateState(isSubmitted ? State.QUESTION_STATE_END_SUBMITTED : State.QUESTION_STATE_END_NOT_SUBMITTED);
        if (!isSubmitted) {
            // The hint text depends on the reason carried in the notification.
            mHintWidget.setEndHint(notify);
        }
    }

    private void updateState(State state) {
        this.mState = state;
        updateUIByState();

        if (onStateListeners != null && onStateListeners.size() > 0) {
            for (OnStateListener o : onStateListeners) {
                o.onStateChange(mState);
            }
        }
    }


    private void updateUIByState() {
        // NOT_BEGIN hides everything. BEGIN shows the layout, shows the card unless the user
        // closed it, and hides the previous round's result and hint. Both END states hide only the
        // card. SUBMITTED also hides only the card, leaving root, result and hint visibility as
        // they were.
        if (mState == State.QUESTION_STATE_NOT_BEGIN) {
            rootView.setVisibility(GONE);
        } else if (mState == State.QUESTION_STATE_BEGIN) {
            rootView.setVisibility(VISIBLE);

            if (!isQuestionClosed) {
                clQuestionCard.setVisibility(VISIBLE);
            }

            mResultWidget.setVisibility(GONE);
            mHintWidget.setVisibility(GONE);
        } else if (mState == State.QUESTION_STATE_END_NOT_SUBMITTED || mState == State.QUESTION_STATE_END_SUBMITTED) {
            rootView.setVisibility(VISIBLE);
            clQuestionCard.setVisibility(GONE);
        } else if (mState == State.QUESTION_STATE_SUBMITTED) {
            clQuestionCard.setVisibility(GONE);
        }
    }

}
