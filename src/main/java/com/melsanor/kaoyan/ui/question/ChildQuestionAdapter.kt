/*
 * Binds each Child of a PaperListBean, in the order getChilds() returns them, to one
 * item_question_child_layout row showing its name, an answered-over-total count and its error
 * count.
 */
package com.melsanor.kaoyan.ui.question

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.question.Child
import com.melsanor.kaoyan.entity.question.PaperListBean

class ChildQuestionAdapter(data: PaperListBean) : BaseQuickAdapter<Child, BaseViewHolder>(R.layout.item_question_child_layout, data.getChilds()) {
    override fun convert(helper: BaseViewHolder, item: Child) {
        convertChild(helper, item)
    }

    protected fun convertChild(helper: BaseViewHolder, item: Child) {
        helper.getView<TextView>(R.id.tv_q_d_title).setText(item.getName())
        // Answered count comes before the total: answer_num 3 and question_num 10 show as "3/10题".
        helper.getView<TextView>(R.id.tv_q_d_count).setText("${item.getAnswer_num()}/${item.getQuestion_num()}题")
        helper.getView<TextView>(R.id.tv_q_error_num).setText("错题数：${item.getError_num()}")
    }


}
