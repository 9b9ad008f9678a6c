/*
 * Binds one answer option inside a question's nested list, showing the math content, the option
 * title followed by a dot (title "B" shows as "B.") and the checked state from isCheck. Once the
 * question's answer is revealed, styling goes through QuestionAdapter.applyAnswerState with
 * showAnswer true, so each rebind also recomputes the question's isCorrect.
 */
package com.melsanor.kaoyan.ui.question

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean
import com.melsanor.weight.question.CheckableConstraintLayout
import com.melsanor.weight.question.MyMathView

class OptionAdapter( layoutResId: Int,
                     data: MutableList<QuestionLEntetBean.QuestionListBean.AnswersBean>?,
                     private val   questionAdapter: QuestionAdapter,
                     private val   question: QuestionLEntetBean.QuestionListBean,
                     recyclerView: RecyclerView) :
    BaseQuickAdapter<QuestionLEntetBean.QuestionListBean.AnswersBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: QuestionLEntetBean.QuestionListBean.AnswersBean) {
        bindOptionItem(helper, item)
    }

    /**
     * 绑定选项Item
     */
    protected fun bindOptionItem(childViewHolder: BaseViewHolder, child: QuestionLEntetBean.QuestionListBean.AnswersBean) {
        val optionTextView = childViewHolder.getView<MyMathView>(R.id.mv_options_item)
        optionTextView.setText(child.optionContent)
        val tvAnswerNo = childViewHolder.getView<TextView>(R.id.mTvAnswerNo)
        tvAnswerNo.text = child.optionTitle + "."
        val optionView = childViewHolder.getView<CheckableConstraintLayout>(R.id.ccl_options_item)
        optionView.setChecked(child.isCheck)
        // This runs only after reveal. Before that, the look depends on the checked state alone,
        // and taps handled by OptionClickListener pass showAnswer false.
        if (question.isShowRight) {
            questionAdapter.applyAnswerState(
                optionView, question, child,true
            )
        }
    }
}
