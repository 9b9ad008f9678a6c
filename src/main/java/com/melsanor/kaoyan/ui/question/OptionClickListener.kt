/*
 * Handles a tap on an answer option: it toggles that option, updates the question's correctness
 * and answered state, and submits the current selection to the server. Then, for single and judge
 * questions, it either reveals the answer (chapter practice) or moves to the next question (other
 * modes). It shares the question beans with QuestionAdapter and TKQuestionActivity, and relies on
 * the activity's currentIndex pointing at the tapped question. Nothing happens without a network
 * or once the answer is revealed.
 */
package com.melsanor.kaoyan.ui.question

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melsanor.comm_core.helper.isAvailable
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean
import com.melsanor.weight.question.CheckableConstraintLayout

/**
 * 选择点击监听
 */
class OptionClickListener(private val   optionAdapter: OptionAdapter,
                          private val   questionAdapter: QuestionAdapter,
                          private val   question: QuestionLEntetBean.QuestionListBean,
                          private val   recyclerView: RecyclerView): OnItemClickListener {

        /**
         * i is used directly as an index into optionAdapter.data.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            //网络判断
            if (!isAvailable() ){
                ToastUtils.showShort(questionAdapter.activity.getString(R.string.str_no_net_prompts))

                return
            }
            //判断是否显示了答案,显示了答案以后就无法继续选择
            if (optionAdapter.footerLayoutCount <= 0&&!question.isShowRight) {
                //设置显示当前选择结果
                optionAdapter.data[i].isCheck = !optionAdapter.data[i].isCheck
                // This is called after the toggle, so correctness is judged on the new isCheck.
                // With showAnswer false it only updates question.isCorrect and leaves the layout's
                // styling alone.
                questionAdapter.applyAnswerState(
                    view as CheckableConstraintLayout,
                    question,
                    optionAdapter.data[i],
                    false
                )
                view.setChecked(optionAdapter.data[i].isCheck)
                val activity = questionAdapter.activity
                // Outside chapter practice, earlier choices of single and judge questions are
                // cleared in the data only, not redrawn, before the answer is submitted.
                if (!activity.isChapterPractice() &&
                        (question.questionType == TKQuestionActivity.singleChoiceType ||
                                question.questionType == TKQuestionActivity.judgeChoiceType)) {
                    optionAdapter.data.forEachIndexed { index, checkAnswerBean ->
                        //单选先清理其他选中项目
                        if (index != i) {
                            checkAnswerBean.isCheck = false
                        }
                    }
                }
                //设置答题状态，作答状态：0是未作答，1是已作答
                // Unchecking leaves the question answered only while some other option is still
                // checked.
                if(optionAdapter.data[i].isCheck){
                    activity.getQuestionAdapter().data[activity.currentIndex].state = 1
                }else{
                    // This local shadows the constructor's question; here it is the activity's
                    // current question.
                    val question = activity.getQuestionAdapter().data[activity.currentIndex]
                    //没有选中项时重置为未作答
                    question.state = if (optionAdapter.data.count { it.isCheck }>0)1 else 0
                }

                // Every tap submits, including one that unchecks, so the server receives an empty
                // answer when nothing is left checked.
                activity.submitAnswer()
                //如果当前为章节练习，且为单选或者判断题
                if (activity.isChapterPractice()) {
                    if ((question.questionType == TKQuestionActivity.singleChoiceType ||
                                question.questionType == TKQuestionActivity.judgeChoiceType)
                    ) {
                        //展示答案
                        question.isShowRight = true
                        //如果答对自动翻页
                        if (question.isCorrect) {
                            // Past the last question, scrollToQuestion clamps currentIndex back to
                            // the last index and adds the parsing footer instead of scrolling.
                            activity.currentIndex ++
                            activity.scrollToQuestion(activity.currentIndex)
                        }else{
                            //没答对就添加答案解析
                            activity.addParsingFooter()


                        }
                        //如果是最后一题则刷新选项
                        if (activity.currentIndex == activity.getQuestionAdapter().data.size - 1) {
                            // Rebinding redraws these options with the revealed styling on the
                            // last question. For example, with 10 questions a correct tap on index
                            // 9 raises currentIndex to 10, scrollToQuestion clamps it back to 9,
                            // and then this branch redraws the options.
                            optionAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    //非章节练习（真题练习、考前模拟）模式下的单选和判断题
                    if (question.questionType == TKQuestionActivity.singleChoiceType ||
                            question.questionType == TKQuestionActivity.judgeChoiceType) {
                        // Other modes give no feedback, and the list moves on to the next question.
                        activity.currentIndex ++
                        activity.scrollToQuestion(activity.currentIndex)
                    }
                }


            }


        }


}
