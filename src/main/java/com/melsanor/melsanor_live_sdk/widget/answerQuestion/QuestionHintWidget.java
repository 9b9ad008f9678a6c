/*
 * Shows a hint card when a question round ends, choosing its text and icon from the reason code in
 * the end notification. Each constructor inflates the widget's own layout into it. The close icon
 * and the confirm button both only hide the widget, and setEndHint makes it visible again.
 */
package com.melsanor.melsanor_live_sdk.widget.answerQuestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionEndNotify;

public class QuestionHintWidget extends FrameLayout {
    private ImageView ivClose,ivHint;
    private TextView tvMsg,btnConfirm;

    public QuestionHintWidget(Context context) {
        super(context);
        initView(context);
    }

    public QuestionHintWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionHintWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as the root attaches the inflated layout directly, so the child views exist
        // from construction onward.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_hint, this);
        ivClose = view.findViewById(R.id.iv_close_hint);
        tvMsg = view.findViewById(R.id.tv_answer_hint);
        ivHint = view.findViewById(R.id.iv_answer_hint);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionHintWidget.this.setVisibility(GONE);
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionHintWidget.this.setVisibility(GONE);
            }
        });
    }


    public void setEndHint(QuestionEndNotify notify){
        // The widget is shown first, so a hint that was hidden in an earlier round appears again
        // for the new one.
        setVisibility(VISIBLE);

        // 0 正常结束，其他 异常结束
        if(notify.getReason() == 0){
            tvMsg.setText("老师已经结束本次作答");
            ivHint.setImageResource(R.drawable.icon_question_finish);
        } else {
            tvMsg.setText("发生异常，本次答题已失效");
            ivHint.setImageResource(R.drawable.icon_warn_hint);
        }
    }
}
