/*
 * Shows a bottom-sheet answer card. It holds a six-column grid of question numbers, colored by
 * each item's state and correctness, plus a left button, a right button and a close icon. All
 * setup runs in init: it inflates the layout and picks the visible controls and legend from
 * showAnswer and mode. It then binds data to the grid adapter and connects clicks to the
 * QuestionListener. A cell tap reports its position through onPageChanged, the left button calls
 * onRetry and the right one onSubmit, and each of these then dismisses the dialog.
 */
package com.melsanor.kaoyan.ui.question

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melsanor.comm_core.style.ViewStyler
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean

/**
 * mode is compared only against TKQuestionActivity.chapterMode. strleft and strRight become the
 * two button labels, and showAnswer switches the card into its answer-review presentation.
 */
class QuestionCardDialog(
    context: Context,
    mode: Int,
    strleft: String,
    strRight: String,
    private val showAnswer: Boolean,
    data: MutableList<QuestionLEntetBean.QuestionListBean>,
    block: QuestionListener
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    init {

        // The content view must be set before any findViewById below, because each lookup is
        // unwrapped with !! and throws if it finds nothing.
        setContentView(R.layout.dialog_question_card_layout)
        // Nothing on this branch sets the right button's clickability, so whether it gets a submit
        // listener depends on the layout's own state.
        if (showAnswer) {
            //查看答案
            findViewById<Group>(R.id.gp_bottom_bt)!!.setGone()
        } else {
            findViewById<Group>(R.id.gp_bottom_bt)!!.setVisible()
            // Outside TKQuestionActivity.chapterMode there is no correct/wrong legend; answered cells
            // count only as answered.
            if (mode != TKQuestionActivity.chapterMode) {
                findViewById<Group>(R.id.group_error)!!.setGone()
                ViewStyler.setImageStyle(
                    findViewById(R.id.iv_right_answer),
                    5,
                    R.color.cl_FF7224
                )
                findViewById<TextView>(R.id.tv_right_answer)!!.text = "已答"
            } else {
                findViewById<Group>(R.id.group_error)!!.setVisible()
                // count of unanswered questions
                val i1 = data.count {
                    it.state == 0
                }
                // For example, 20 questions with two of state 0 give i1 = 2, so the button is gray
                // and unclickable. An empty list gives 0, which enables submit.
                if (i1 == 0) {
                    // Clickability must be settled here, before the right button's setup checks
                    // isClickable to decide whether to attach its listener.
                    findViewById<TextView>(R.id.tv_q_card_right)!!.isClickable = true
                    ViewStyler.setTextStyle(
                        findViewById<TextView>(R.id.tv_q_card_right),
                        27,
                        R.color.cl_FF7224,
                        R.color.cl_ffffff
                    )
                } else {
                    ViewStyler.setTextStyle(
                        findViewById<TextView>(R.id.tv_q_card_right),
                        27,
                        R.color.cl_D0D0D0,
                        R.color.cl_ffffff
                    )
                    findViewById<TextView>(R.id.tv_q_card_right)!!.isClickable = false
                }
            }
        }

        (findViewById<RecyclerView>(R.id.rv_dialog_q_card))!!.apply {
            // Six cells per row, so 14 questions fill rows of 6, 6 and 2.
            layoutManager = GridLayoutManager(context, 6)
            adapter = object :
                BaseQuickAdapter<QuestionLEntetBean.QuestionListBean, BaseViewHolder>(
                    R.layout.item_questioncard_layout,
                    data
                ) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: QuestionLEntetBean.QuestionListBean
                ) {
                    // The shown number comes from the adapter position, not from the item, so
                    // position 0 reads "1".
                    helper.setText(R.id.tv_item_q_num, (helper.adapterPosition + 1).toString())

                    // Any state other than 0 is treated as answered.
                    when (item.state) {
                        0 -> {
                            // In review mode an unanswered cell uses the same red colors as a
                            // wrong answer.
                            if (showAnswer) {
                                ViewStyler.setTextStyleFull(
                                    helper.getView(R.id.tv_item_q_num),
                                    R.color.cl_FFF2F2,
                                    R.color.cl_DCF6E9,
                                    R.color.cl_FB6965,
                                    R.color.cl_FB6965
                                )
                            } else {
                                //灰色未做
                                ViewStyler.setTextStyleAlt(
                                    helper.getView(R.id.tv_item_q_num),
                                    R.color.cl_DCF6E9,
                                    R.color.cl_D0D0D0,
                                    R.color.cl_979797
                                )
                            }
                        }
                        else -> {
                            // While answering outside TKQuestionActivity.chapterMode, correctness is
                            // hidden and every answered cell is the same orange.
                            if (mode != TKQuestionActivity.chapterMode && !showAnswer) {
                                ViewStyler.setTextStyleFull(
                                    helper.getView(R.id.tv_item_q_num),
                                    R.color.cl_FFF7F2,
                                    R.color.cl_FFF7F2,
                                    R.color.cl_FF7224,
                                    R.color.cl_FF7224
                                )
                            } else if (item.isCorrect) {
                                //绿色
                                ViewStyler.setTextStyleFull(
                                    helper.getView(R.id.tv_item_q_num),
                                    R.color.cl_ECFFF5,
                                    R.color.cl_DCF6E9,
                                    R.color.cl_1FCD70,
                                    R.color.cl_1FCD70
                                )
                            } else {
                                // 红色
                                ViewStyler.setTextStyleFull(
                                    helper.getView(R.id.tv_item_q_num),
                                    R.color.cl_FFF2F2,
                                    R.color.cl_DCF6E9,
                                    R.color.cl_FB6965,
                                    R.color.cl_FB6965
                                )
                            }
                        }
                    }
                }

            }.apply {
                // The position passed on is the cell's adapter position, which is its displayed
                // number minus one.
                setOnItemClickListener { _, _, position ->
                    block.onPageChanged(position)
                    dismiss()
                }
            }

        }
        findViewById<TextView>(R.id.tv_q_card_left)!!.apply {
            text = strleft
            // The listener is attached only if the view is clickable at construction time.
            // Changing isClickable later does not add one.
            if (isClickable) {
                setOnClickListener {
                    block.onRetry()
                    dismiss()
                }
            }
        }

        findViewById<TextView>(R.id.tv_q_card_right)!!.apply {
            text = strRight
            if (isClickable) {
                setOnClickListener {
                    block.onSubmit()
                    dismiss()
                }
            }
        }

        // Closing just dismisses and calls no listener method.
        findViewById<ImageView>(R.id.iv_dialog_q_close)!!.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Lets callers check which presentation the dialog was built with.
     */
    fun isShowAnswer(): Boolean {
        return showAnswer
    }
}
