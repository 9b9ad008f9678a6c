/*
 * Shows the details screen for one exam. It takes the Exam passed in the launching intent and
 * fetches the full details from the API on every resume. It then fills in the name, duration,
 * notices, total score and last-attempt statistics. Which buttons show, and their labels, depend
 * on whether the user has joined the exam and whether results are available. The buttons open
 * WebViewActivity with a URL built from the session's user id and token, to enter the exam or to
 * view its analysis, and a retake first asks for confirmation.
 */
package com.melsanor.kaoyan.ui.question.exam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.RequestCallback
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.comm_core.weight.commtitle.OnTitleListener
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.ApiRepository
import com.melsanor.kaoyan.base.TActivity
import com.melsanor.kaoyan.dialog.TwoButtonDialog
import com.melsanor.kaoyan.entity.Exam
import com.melsanor.kaoyan.entity.ExamDetailsEntity
import com.melsanor.kaoyan.session.ApiUrls
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import kotlinx.android.synthetic.main.activity_exam_details.*

class ExamDetailsActivity : TActivity() {

    private lateinit var exam: Exam
    // Null until the first successful load; the analysis button does nothing while it is null.
    private var examDetails: ExamDetailsEntity? = null

    companion object {}

    override fun getLayoutResId(): Int {
        return R.layout.activity_exam_details
    }

    override fun initData12() {
    }

    override fun initListeners() {
    }

    // Reloading here means the screen refreshes after returning from the exam web page, so a new
    // attempt's score and button labels show up.
    override fun onResume() {
        super.onResume()
        loadExamDetails()
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // The launching intent must carry an Exam under "data", or this throws; loadExamDetails in
        // onResume reads exam, so this has to run first.
        exam = intent.getParcelableExtra("data")!!

        commtitle.setOnTitleBarListener(object : OnTitleListener {
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(clickView: View) {
            }

            override fun onRightClick(v: View) {
            }
        })
        mTvOpenAnswer.setOnClick {
            if (examDetails == null) return@setOnClick
            // Elvis binds tighter than the comparison, so a null hasJoined counts as 0 and the
            // user is told to finish the exam before viewing the analysis.
            if (examDetails!!.hasJoined ?: 0 <= 0) {
                ToastUtils.showLong("请完成试题后查看解析")
                return@setOnClick
            }
            val intent = Intent(this@ExamDetailsActivity, WebViewActivity::class.java)
            intent.putExtra(
                "url", ApiUrls.kandianTextUrl + "stuId=&userId=" + UserSession.getUserInfo2().user.user_id +
                        "&token=" + UserSession.getUserInfo2().token + "&examId=" + examDetails!!.examId + "&pageType=view&type=shangan"
            )
            if (examDetails != null) {
                intent.putExtra("title", examDetails!!.examName)
            }
            startActivity(intent)
        }
        mTvEnterExam1.setOnClick {
            // The label is set in showExamDetails, so "再次答题" means the user has already joined,
            // and retaking warns that the earlier answers will be overwritten.
            if ("再次答题" == mTvEnterExam1.text.toString()) {
                var dialog = TwoButtonDialog.newInstance("确定", "取消", "重新进入答题将覆盖本次答案，是否重新考试？")
                dialog.setLeftClickListener(object : TwoButtonDialog.LeftClickListener {
                    override fun onLeftClick() {
                        // Only the dialog's left button starts the exam; the other button just
                        // closes the dialog.
                        startEnterExam()
                    }
                })
                dialog.show(supportFragmentManager, null)
            } else {
                startEnterExam()
            }
        }
        // Same behaviour as mTvEnterExam1; showExamDetails makes only one of the two visible at a
        // time.
        mTvEnterExam2.setOnClick {
            if ("再次答题" == mTvEnterExam2.text.toString()) {
                var dialog = TwoButtonDialog.newInstance("确定", "取消", "重新进入答题将覆盖本次答案，是否重新考试？")
                dialog.setLeftClickListener(object : TwoButtonDialog.LeftClickListener {
                    override fun onLeftClick() {
                        startEnterExam()
                    }
                })
                dialog.show(supportFragmentManager, null)
            } else {
                startEnterExam()
            }
        }


    }


    private fun startEnterExam() {
        val intent = Intent(this@ExamDetailsActivity, WebViewActivity::class.java)
        intent.putExtra(
            "url", ApiUrls.kandianTextUrl + "stuId=&userId=" + UserSession.getUserInfo2().user.user_id +
                    "&token=" + UserSession.getUserInfo2().token + "&examId=" + exam.examId + "&pageType=enter" + "&type=shangan"
        )
        if (examDetails != null) {
            intent.putExtra("title", examDetails!!.examName)
        }
        startActivity(intent)
    }

    private fun loadExamDetails() {
        // A null examId skips the request, and the screen keeps its layout defaults.
        exam.examId?.let {
            ApiRepository().loadExamDetails(it, lifecycleSubject,
                object : RequestCallback<ExamDetailsEntity>() {
                    override fun onSuccess(data: ExamDetailsEntity?) {
                        showExamDetails(data)
                    }
                })
        }
    }

    private fun showExamDetails(data: ExamDetailsEntity?) {
        // A null response leaves the previous details and views as they were.
        if (data == null) return
        examDetails = data
        mTvTitle.text = "考试名称：" + data.examName
        mTvDuration.text = data.duration
        var stringBuilder = StringBuilder()
        var notes: List<String>? = data.notice
        if (notes != null) {
            // Notices are joined with newlines and no trailing one, so ["a","b"] gives "a\nb"; an
            // empty list makes the range 0..-1 and yields an empty string.
            for (i in 0..notes.size - 1) {
                stringBuilder.append(notes.get(i).toString())
                if (i != notes.size - 1) {
                    stringBuilder.append("\n")
                }
            }
        }
        mTvNotes.text = stringBuilder.toString()

        mTvTotalScore1.text = data.totalScore

        // Hidden only when examScore is present and isEmpty() returns true; a null examScore
        // leaves the group visible.
        mGroupExamHistory.visibility = if (data.examScore?.isEmpty() == true) View.GONE else View.VISIBLE

        // The analysis button and the first enter button show only when results are out (isResult
        // == 1) and the user has joined; otherwise only the second enter button shows.
        if (data?.isResult != null && 1 == data.isResult && data.hasJoined == 1) {
            mTvOpenAnswer.setVisible()
            mTvEnterExam1.setVisible()
            mTvEnterExam2.setGone()
        } else {
            mTvOpenAnswer.setGone()
            mTvEnterExam1.setGone()
            mTvEnterExam2.setVisible()
        }


        // A null hasJoined counts as not joined here too.
        if (data?.hasJoined != 1) {
            mTvEnterExam1.text = "进入答题"
            mTvEnterExam2.text = "进入答题"
        } else {
            // Reports RESULT_OK to a caller that started this screen for a result, once the user
            // has taken the exam.
            setResult(Activity.RESULT_OK)
            mTvEnterExam1.text = "再次答题"
            mTvEnterExam2.text = "再次答题"
        }
        mTvAnswerDate.text = data.examScore?.dateTime
        mTvAnswerTime.text = data.examScore?.useTime
        mTvTotalScore.text = data.examScore?.totalScore
        mTvAnswerScore.text = data.examScore?.getScore
        mTvAnswerNum.text = "${data.examScore?.finishNum}/${data.examScore?.totalNum}"
        mTvRightNum.text = data.examScore?.rightNum.toString()
        mTvErrorNum.text = data.examScore?.wrongNum.toString()
        mTvRightPercent.text = data.examScore?.accuracy
    }
}
