/*
 * Shows a bottom-anchored result sheet for a live-class question, built from the
 * AnswerQuestionResultEntity that newInstance places in the argument Bundle. onActivityCreated
 * sizes the window and then reads the entity. selfAnswer decides the header: correct, wrong, or no
 * reference answer. Each stat entry is inflated into a row whose bar width scales with its rate.
 * Rows are appended to mLayoutConent after it is cleared, so the entity must be supplied through
 * newInstance before the dialog is shown.
 */
package com.melsanor.kaoyan.ui.live

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.comm_core.utils.CommonUtils
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.live.AnswerQuestionResultEntity

/**
 * All data comes from arguments, so an instance made without newInstance finds result null and
 * shows only the layout's defaults.
 */
class AnswerResultDialog : BaseDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_answer_result_right
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The attributes are edited and then written back to the window, so it applies a
        // full-width, wrap-content size at the bottom.
        val params = dialog?.window?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The container is cleared before the stat rows below are appended, so only rows built
        // from this result remain.
        requireView().findViewById<LinearLayout>(R.id.mLayoutConent).removeAllViews()
        // Back and outside taps are disabled, which leaves the mTvClose click as the way to
        // dismiss.
        setCanceledOnBack(false)
        setTouchOutside(false)
        requireView().findViewById<TextView>(R.id.mTvClose).setOnClickListener { dismiss() }
        val result = arguments?.getParcelable<AnswerQuestionResultEntity>(QUESTION_RESULT)
        if (result != null) {
            result.selfAnswer?.run {
                // A reference answer counts only when right_answer is non-blank. Correctness is an
                // exact string match with answer: "AB" against "AB" is correct, but "BA" against
                // "AB" is not.
                if (!right_answer.isNullOrBlank() && "" != right_answer) {
                    // 有正确答案
                    if (right_answer == answer) {
                        // 回答正确
                        requireView().findViewById<View>(R.id.mBgTop).setBackgroundColor(Color.parseColor("#FF7ACA54"))
                        requireView().findViewById<CheckBox>(R.id.mCkResult).isChecked = true
                        requireView().findViewById<CheckBox>(R.id.mCkResult).text = ("回答正确")
                    } else {
                        // 回答错误
                        requireView().findViewById<View>(R.id.mBgTop).setBackgroundColor(Color.parseColor("#FFE43D38"))
                        requireView().findViewById<CheckBox>(R.id.mCkResult).isChecked = false
                        requireView().findViewById<CheckBox>(R.id.mCkResult).text = ("回答错误")
                    }
                    // 显示正确答案
                    requireView().findViewById<TextView>(R.id.mTvRightResult).text = ("正确答案：" + right_answer)
                    requireView().findViewById<TextView>(R.id.mTvRightResult).visibility = View.VISIBLE
                } else {
                    // 回答非客观题
                    requireView().findViewById<View>(R.id.mBgTop).setBackgroundColor(Color.parseColor("#FF7ACA54"))
                    // Without a reference answer the header still uses the correct-state colour,
                    // while the result checkbox and the reference line are hidden.
                    requireView().findViewById<CheckBox>(R.id.mCkResult).isChecked = true
                    requireView().findViewById<TextView>(R.id.mTvRightResult).visibility = View.GONE
                    // 隐藏
                    requireView().findViewById<CheckBox>(R.id.mCkResult).visibility = View.GONE
                }
                // This is set in both branches, after the header state has been chosen.
                requireView().findViewById<TextView>(R.id.mTvMyAnswer).text = ("您的答案：" + answer)
            }
            // The stat and selfAnswer blocks are skipped independently when null, and stat rows
            // are built only for a non-empty list.
            result.stat?.run {
                if (isNotEmpty()) {
                    for (item in this) {
                        // The row is inflated with no parent and receives its layout params when
                        // addView attaches it.
                        val view = LayoutInflater.from(context).inflate(R.layout.item_answer_question_selected_percent, null)
                        view.findViewById<TextView>(R.id.mTvItem).setText(item.answer)
                        val mImagePercent = view.findViewById<ImageView>(R.id.mImagePercent)
                        mImagePercent.setImageResource(R.drawable.bg_percent_item_answer_question_right)
                        view.findViewById<TextView>(R.id.mTvPercent).text = ("${item.rate}%")
                        // These params are changed in place, and the new size takes effect when
                        // the row is attached and laid out.
                        val params: android.view.ViewGroup.LayoutParams = mImagePercent.layoutParams
                        // A null or zero rate hides the bar. Otherwise the width is dpToPx(rate)
                        // doubled, so a rate of 35 gives dpToPx(35f) * 2 and a rate of 100 gives
                        // dpToPx(100f) * 2.
                        if ((item.rate?.toFloat() ?: 0.0f) == 0f) {
                            mImagePercent.visibility = View.GONE
                        } else {
                            params.width = CommonUtils.dpToPx(item.rate?.toFloat() ?: 0f) * 2
                            mImagePercent.visibility = View.VISIBLE
                        }
                        // The height is set for every row, including rows whose bar is hidden.
                        params.height = CommonUtils.dpToPx(12.0f)
                        val mTvResult = view.findViewById<TextView>(R.id.mTvRightResult1)
                        if (result != null && result!!.selfAnswer != null) {
                            val right_answer: String? = result!!.selfAnswer!!.right_answer
                            if (right_answer != null) {
                                val answer = item.answer
                                if (answer != null) {
                                    // Matching uses substring containment. For right_answer "AC",
                                    // options "A" and "C" get the right-answer drawable, and "B"
                                    // gets the error drawable.
                                    if (right_answer.contains(answer)) {
                                        // 正确答案
                                        mTvResult.visibility = View.GONE
                                        mImagePercent.setImageResource(R.drawable.bg_percent_item_answer_question_right)
                                    } else {
                                        // 陷阱
                                        mImagePercent.setImageResource(R.drawable.bg_percent_item_answer_question_error)
                                        mTvResult.visibility = View.GONE
                                    }
                                }
                            }
                        }
                        // Rows are appended in the order of the stat list.
                        requireView().findViewById<LinearLayout>(R.id.mLayoutConent).addView(view)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val QUESTION_RESULT = "QuestionResult"
        /**
         * Stores data under QUESTION_RESULT, the key that onActivityCreated reads back with
         * getParcelable.
         */
        fun newInstance(data: AnswerQuestionResultEntity): AnswerResultDialog {
            val dialog = AnswerResultDialog()
            val bundle = Bundle()
            bundle.putParcelable(QUESTION_RESULT, data)
            dialog.arguments = bundle
            return dialog
        }
    }

}
