/*
 * Binds each page of the horizontal question pager. A page holds a vertical RecyclerView of
 * options headed by the question title, and a new OptionAdapter and OptionClickListener are built
 * on every bind. applyAnswerState is shared by option binding and option taps: it recomputes a
 * question's isCorrect from one option and, when showAnswer is true, restyles that option's
 * layout.
 */
package com.melsanor.kaoyan.ui.question

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.comm_core.weight.RecycleViewItemLine
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean
import com.melsanor.weight.question.CheckableConstraintLayout
import com.melsanor.weight.question.MyMathView

class QuestionAdapter(   layoutResId: Int, data: MutableList<QuestionLEntetBean.QuestionListBean>?,
        val activity: TKQuestionActivity): BaseQuickAdapter<QuestionLEntetBean.QuestionListBean, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: QuestionLEntetBean.QuestionListBean) {
        bindQuestionItem(helper, item)
    }

    /**
     * 绑定Item视图
     */
    protected fun bindQuestionItem(viewHolder: BaseViewHolder, ques: QuestionLEntetBean.QuestionListBean) {
        val optionView = viewHolder.getView<RecyclerView>(R.id.rv_question_item)
        optionView.isFocusable = false
        optionView.layoutManager = LinearLayoutManager(optionView.context)
        // Decorations stay on a recycled view, so the divider is added only the first time the
        // view is bound.
        if (optionView.itemDecorationCount == 0) {
            optionView.addItemDecoration(
                RecycleViewItemLine(
                    optionView.context, LinearLayoutManager.VERTICAL,
                    15,
                    R.color.white
                )
            )
        }
        // Because a new adapter is made per bind, a footer added earlier is gone after a rebind;
        // refreshQuestionUi posts addParsingFooter to add it again.
        val optionAdapter = OptionAdapter(R.layout.item_question_type_options, ques.options,this@QuestionAdapter,
            ques,optionView)
        // The adapter is attached by hand before it is set on the view, because the header
        // inflation below reads optionAdapter.context from the attached RecyclerView.
        optionAdapter.onAttachedToRecyclerView(optionView)
        optionAdapter.addHeaderView(View.inflate(optionAdapter.context, R.layout.header_question_title, null).also {
            it.findViewById<MyMathView>(R.id.mv_question_title).setText(ques.title)
        })


        optionAdapter.setOnItemClickListener(OptionClickListener(optionAdapter, this, ques, optionView))
        optionView.adapter = optionAdapter
    }

    /**
     * 更新Option状态
     */
    fun applyAnswerState(
        layout: CheckableConstraintLayout,
        data: QuestionLEntetBean.QuestionListBean,
        answerItem: QuestionLEntetBean.QuestionListBean.AnswersBean,
        showAnswer:Boolean
    ) {
        // For single choice, the right option sets isCorrect to its own isCheck, and any checked
        // wrong option sets it to false. For example, right option A checked with wrong option B
        // unchecked gives true, while B checked gives false.
        if (data.questionType == TKQuestionActivity.singleChoiceType) {
            if (answerItem.isRight == 1) {
                data.isCorrect = answerItem.isCheck
                if (showAnswer) {
                    if (answerItem.isCheck) {
                        layout.a()
                    } else {
                        layout.b()
                    }
                }
            } else {
                if (answerItem.isCheck){
                    if (showAnswer){
                        layout.c()
                    }
                    data.isCorrect  = false
                }
            }
        } else {
                // Judge and multi choice questions land here. Whatever these branches set, the
                // last line replaces isCorrect with getCorrectAnswerText() == getMyAnswerText(),
                // and both of those read the activity's current question rather than data.
                if (answerItem.isRight == 1) {
                    if (answerItem.isCheck) {
                        data.isCorrect = true
                        if (showAnswer) {
                        layout.a()
                        }
                    } else{
                        data.isCorrect  = false
                        if(showAnswer){
                            layout.b()
                        }
                    }
                }else if(answerItem.isCheck){
                    if(showAnswer){
                        layout.c()
                    }
                    data.isCorrect = false
                }

            data.isCorrect = activity.getCorrectAnswerText() == activity.getMyAnswerText()
        }



    }
}
