/*
 * Shows whether a submitted answer was right, with the text and icon chosen by the isCorrect flag.
 * It inflates its layout into itself on construction. The close icon hides it, and each setResult
 * call makes it visible again.
 */
package com.melsanor.melsanor_live_sdk.widget.answerQuestion;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanor.melsanor_live_sdk.R;

public class QuestionResultWidget extends FrameLayout {
    private ImageView ivClose,ivResult;
    private TextView tvMsg;

    public QuestionResultWidget(Context context) {
        super(context);
        initView(context);
    }

    public QuestionResultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionResultWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_result, this);
        ivClose = view.findViewById(R.id.iv_close_answer_result);
        ivResult = view.findViewById(R.id.iv_answer_result);
        tvMsg = view.findViewById(R.id.tv_answer_msg);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionResultWidget.this.setVisibility(GONE);
            }
        });
    }

    public void setResult(boolean isCorrect, String answer){
        setVisibility(VISIBLE);

        if(isCorrect){
            tvMsg.setText("您答对了！");
            ivResult.setImageResource(R.drawable.icon_answer_right);
        }else {
            // The answer is placed inside an HTML font tag and parsed with Html.fromHtml, so that
            // only the correct answer is drawn in the highlight colour.
            tvMsg.setText(Html.fromHtml("您答错了！正确答案为<font color='#597EF7'>"+answer+"</font>"));
            ivResult.setImageResource(R.drawable.icon_answer_wrong);
        }
    }
}
