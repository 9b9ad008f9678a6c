/*
 * Runs a question session: it loads the question list for the mode, subject and chapter in the
 * intent, shows one question per page in a snapping horizontal list, and keeps currentIndex in
 * step with the visible page. Option taps and the view-answer button change the shared question
 * beans, call submitAnswer, and then call addParsingFooter or scrollToQuestion. refreshQuestionUi
 * updates the counter, progress bar and buttons for currentIndex. A result position in the intent
 * switches to review mode, where every question is revealed and leaving needs no confirmation.
 */
package com.melsanor.kaoyan.ui.question

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.RequestCallback
import com.melsanor.comm_core.helper.isAvailable
import com.melsanor.comm_core.helper.logError
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.comm_core.weight.commtitle.OnTitleLeftListener
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.KTActivity
import com.melsanor.kaoyan.dialog.TwoButtonTitleDialog
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.weight.question.MyMathView
import kotlinx.android.synthetic.main.activity_tk_question.*

class TKQuestionActivity : KTActivity() {

    companion object {
        val questionTypeKey = "QUESTIONTYPE"
        val subjectIdKey = "SUBJECTID"
        val chapterIdKey = "CHAPTERID"

        //单选
        val singleChoiceType = "SINGLE_CHOICE"

        //多选
        private val multiChoiceType = "MULTI_CHOICE"

        //判断
        val judgeChoiceType = "JUDGE_CHOICE"

        @SuppressWarnings("UnUsed")
        //排序填空
        private val orderFillBlankType = "ORDER_FILL_BLANK"

        /**
         * Modes arrive as ints under questionTypeKey: 3 is chapter practice, and 1 and 2 are the
         * two exam modes titled in initView.
         */
        val chapterMode = 3

        private val realExamMode = 1

        private val pastExamMode = 2

        /**
         * Carries the question position to open in review; getResultPosition reads an absent value
         * as -1.
         */
        val resultPosKey = "Q_RESULE_POS"
        /**
         * Forwarded unchanged to loadQuestion.
         */
        val isNewKey = "Q_ISNEW"
    }

    // The same keys under the names the directory and result screens use.
    object IntentExtras {
        val paperTypeKey = questionTypeKey
        val subjectIdKey = TKQuestionActivity.subjectIdKey
        val questionIdKey = chapterIdKey
        // The directory sends 0 (resume) or 1 (a new sitting) under it, as QResultActivity does.
        val resultPosKey = isNewKey
        val chapterMode = TKQuestionActivity.chapterMode
        /**
         * These functions return the same keys as the fields above.
         */
        fun typeKey() = questionTypeKey
        fun idKey() = TKQuestionActivity.subjectIdKey
        fun subIdKey() = chapterIdKey
        fun switchTypeKey() = isNewKey
        fun positionKey() = TKQuestionActivity.resultPosKey
        // Chapter practice shows its result as a correct rate, the exams as a score.
        fun correctRateType() = TKQuestionActivity.chapterMode
    }

    // Index of the shown question in the adapter's data. The methods here index data with it, so
    // it must stay within bounds whenever it is read.
    var currentIndex = 0
    // Taken from the loaded data and sent with every submitted answer.
    var submissionId = 0
    // Review mode: set from a result position, it hides the finish button and lets exit skip the
    // confirmation dialog.
    var isShowResult = false
    override fun getLayoutId(): Int = R.layout.activity_tk_question


    override fun initTitleBar() {
        tv_view_answer.setOnClickListener {
            // A revealed question ignores the button, so the answer is submitted and the footer
            // added only once.
            if (getQuestionAdapter().data[currentIndex].isShowRight) {
                return@setOnClickListener
            }
            if (!isAvailable()) {
                ToastUtils.showShort(getString(R.string.str_no_net_prompts))
                return@setOnClickListener
            }
            // The question is revealed and marked answered before submitting, because
            // addParsingFooter needs isShowRight to add the footer. The current selection is
            // submitted even when it is empty.
            getQuestionAdapter().data[currentIndex].isShowRight = true
            getQuestionAdapter().data[currentIndex].state = 1
            submitAnswer()
            addParsingFooter()
            //当前为章节练习时做如下操作
            if (isChapterPractice()) {
                //如果答对直接跳转下一题
                if (getQuestionAdapter().data[currentIndex].isCorrect) {
                    currentIndex++
                    scrollToQuestion(currentIndex)
                }
            }
        }
        ct_title.setOnTitleBarListener(object : OnTitleLeftListener() {
            override fun onLeftClick(view: View?) {
                onExitRequested()
            }

            override fun onRightClick(view: View?) {
                super.onRightClick(view)
                // The card dialog gets the live question list. Its confirm action opens the result
                // screen, and its second button label differs between chapter practice and the
                // exam modes.
                val questionCardDialog = QuestionCardDialog(
                    this@TKQuestionActivity,
                    intent.getIntExtra(questionTypeKey, 0),
                    "继续答题",
                    if (isChapterPractice()) "查看成绩" else "确认交卷",
                    isShowResult,
                    getQuestionAdapter().data,
                    object : QuestionListener {
                        override fun onSubmit() {
                            startResultActivity()

                        }

                        override fun onPageChanged(i: Int) {
                            scrollToQuestion(i)
                        }

                        override fun onRetry() {
                        }
                    })

                questionCardDialog.show()
            }
        })
        // This button is visible only on the last question of an exam mode outside review (see
        // refreshQuestionUi).
        tv_finish_up_job.setOnClickListener {
            startResultActivity()
        }
    }

    // Needs a network, then forwards the mode, subject and chapter extras under the same keys to
    // QResultActivity.
    private fun startResultActivity() {
        if (!com.melsanor.comm_core.helper.isAvailable()) {
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.str_no_net_prompts))
            return
        }
        if (intent != null) {
            intent.getIntExtra(questionTypeKey, 0) == chapterMode
        }
        val mIntent = Intent(
            this, QResultActivity::class.java
        )
        mIntent.putExtra(questionTypeKey, intent.getIntExtra(questionTypeKey, 0))
        mIntent.putExtra(subjectIdKey, intent.getIntExtra(subjectIdKey, 0))
        mIntent.putExtra(chapterIdKey, intent.getIntExtra(chapterIdKey, 0))
        startActivity(mIntent)


    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The guide page labelled Question is shown at most once, because of setShowCounts(1).
        com.app.hubert.guide.NewbieGuide.with(this).setLabel("Question").setShowCounts(1)
            .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.question_g_layout)).show()
        // An unknown or missing mode gives an empty title.
        ct_title.setTitle(when (intent?.getIntExtra(questionTypeKey, 0)) {
            chapterMode -> "章节练习"
            realExamMode -> "真题练习"
            pastExamMode -> "考前模拟"
            else -> ""
        })
        // Only chapter practice offers the view-answer button.
        if (isChapterPractice()) {
            tv_view_answer.setVisible()
        } else {
            tv_view_answer.setGone()
        }
        rv_question.isFocusable = false
        val linearLayoutManager = LinearLayoutManager(rv_question.context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_question.layoutManager = linearLayoutManager
        // Snapping makes each page show exactly one question.
        PagerSnapHelper().attachToRecyclerView(rv_question)
        rv_question.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The page is the midpoint of the first and last visible positions: mid-swipe
                // between 3 and 4 gives (3+4)/2 = 3, while settled on 4 gives 4. The UI refreshes
                // on every scroll state change.
                val firstPosition = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                val lastPosition = (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                if (currentIndex != (firstPosition + lastPosition) / 2) {
                    currentIndex = (firstPosition + lastPosition) / 2
                }
                refreshQuestionUi()
            }
        })
        // The adapter starts with no data; handleQuestions fills it after loading.
        rv_question.adapter = QuestionAdapter(R.layout.item_question_content, null, this@TKQuestionActivity)


    }

    // Adds the analysis footer, showing the correct and chosen answers, to the current question's
    // options. It does this only when the question is revealed, its option view is bound and it
    // has no footer yet, so repeated or delayed calls add at most one footer. The footer also
    // blocks further option taps in OptionClickListener.
    fun addParsingFooter() {
        if (getQuestionAdapter().data[currentIndex].isShowRight) {
            val optionAdapter = getOptionAdapter()
            if (optionAdapter != null && optionAdapter.footerLayoutCount == 0) {

                val footerView = View.inflate(this, R.layout.footer_question_parsing, null)
                footerView.findViewById<MyMathView>(R.id.mv_question_parsing).setText(
                    getQuestionAdapter().data[currentIndex].analysis)
                footerView.findViewById<TextView>(com.yingshi.benke.R.id.tv_right_answer).text =
                    "正确答案 ${getCorrectAnswerText()}"
                footerView.findViewById<TextView>(R.id.tv_my_answer).text = "我的答案 ${getMyAnswerText()}"
                optionAdapter.addFooterView(footerView)
                optionAdapter.notifyDataSetChanged()
            }
        }
    }

    // An index past the end keeps the last question and reveals its footer instead of scrolling.
    // For example, with 10 questions, scrollToQuestion(10) leaves currentIndex at 9 and skips
    // refreshQuestionUi.
    fun scrollToQuestion(index: Int) {
        if (index < getQuestionAdapter().data.size) {
            rv_question.scrollToPosition(index)
            currentIndex = index
            refreshQuestionUi()

        } else {
            currentIndex = getQuestionAdapter().data.size - 1
            addParsingFooter()
        }
    }

    override fun onBackPressed() {
        // Back goes through the same exit check as the title bar's left button.
        onExitRequested()

    }

    // A result position in the new intent turns on review mode and reveals every question. Other
    // reads keep using the intent the activity started with, since setIntent is not called.
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        if (getResultPosition(newIntent) > -1) {
            isShowResult = true
            showAnswerTitle()
            getQuestionAdapter().data.forEach {
                it.isShowRight = true
            }
            scrollToQuestion(getResultPosition(newIntent))
        }
    }

    fun showAnswerTitle() {
        tv_view_answer.setGone()
        ct_title.setTitle("答案解析")
    }

    // Restores saved answers. A question with a non-empty myAnswer.answer becomes answered and
    // revealed, takes its correctness from myAnswer.isCorrect == 1, and checks each option whose
    // optionTitle occurs in that string, so "AC" checks A and C. Other questions become
    // unanswered. Review mode reveals all questions.
    fun markAnsweredState() {
        getQuestionAdapter().data.forEach {
            if (isShowResult) {
                it.isShowRight = true
            }
            if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(it?.myAnswer?.answer)) {
                it.state = 1
                it.isShowRight = true
                it.isCorrect = it.myAnswer.isCorrect == 1
                it.options.forEach {answersBean->
                    answersBean.isCheck = it.myAnswer.answer.contains(answersBean.optionTitle)
                }
            } else {
                it.state =0
            }
        }
    }

    // Returns -1 when the extra is absent.
    fun getResultPosition(mInten: Intent): Int {
        return mInten.getIntExtra(resultPosKey, -1)
    }

    // Sends the checked option titles of the current question, in option order, with brackets,
    // commas and spaces removed. For example, titles A and C give "[A, C]" and then "AC"; nothing
    // checked gives an empty answer.
    fun submitAnswer() {
        val answerList = getQuestionAdapter().data[currentIndex].options
        val list=ArrayList<QuestionLEntetBean.QuestionListBean.AnswersBean>()
        answerList.forEach {
            if (it.isCheck){
                list.add(it)
            }
        }
        val answer = ArrayList<String>()
        list.forEach {
            answer.add(it.optionTitle)
        }
        var substring= answer.toString().replace("[","").replace("]","")
            .replace(",","").replace(" ","")
        com.melsanor.comm_core.helper.logError("AAA", substring)
        repository.submitAnswer(
            intent.getIntExtra(questionTypeKey, 0),
            submissionId,
            getQuestionAdapter().data[currentIndex].questionMainId,
            substring,
            lifecycleSubject,
            object : RequestCallback<String>() {
                override fun onSuccess(result: String?) {
                }

                override fun onException(model: BaseModel<*>?) {
                    // Error 40001 clears the session and shows ExitDialog; other errors get the
                    // default handling.
                    if (model?.err==40001){
                        SessionHeaders.clearSession()
                        ExitDialog().show(supportFragmentManager,"")
                    }else{
                        super.onException(model)

                    }
                }
            })
    }

    // Review mode leaves at once. Otherwise a dialog asks for confirmation, warning that chapter
    // practice keeps the record while the exam modes clear it.
    fun onExitRequested() {
        if (isShowResult) {
            super.onBackPressed()
            return
        }
        val dialog = TwoButtonTitleDialog.newInstance(
            "是否退出", "取消", "退出",
            if (intent.getIntExtra(questionTypeKey, 0) == chapterMode) "您的答题记录将会被保存，下次可继续答题。"
            else "系统将清除答题记录，下一次将从第一题开始。"
        )
        dialog.setRightClickListener(object : TwoButtonTitleDialog.RightClickListener {
            override fun onRightClick() {
                // Calls the superclass onBackPressed directly, because this class's override would
                // open the dialog again.
                super@TKQuestionActivity.onBackPressed()
            }
        })
        dialog.show(supportFragmentManager, null)
    }

    // The elvis operator binds tighter than ==, so a missing intent compares 0 with chapterMode
    // and gives false.
    fun isChapterPractice() =
        intent?.getIntExtra(questionTypeKey, 0) ?: 0 == chapterMode

    override fun initData() {
        super.initData()
        // The chapter id is passed for two parameters, followed by 0 and the isNew flag.
        repository.loadQuestion(
            intent?.getIntExtra(questionTypeKey, 0) ?: 0,
            intent?.getIntExtra(subjectIdKey, 0) ?: 0,
            intent?.getIntExtra(chapterIdKey, 0) ?: 0,
            intent?.getIntExtra(chapterIdKey, 0) ?: 0,
            0,
            intent?.getIntExtra(isNewKey, 0) ?: 0,
            lifecycleSubject,
            object : RequestCallback<QuestionLEntetBean>() {
                override fun onSuccess(result: QuestionLEntetBean) {
                    handleQuestions(result)
                }
                override fun onException(model: BaseModel<*>?) {
                    // Same handling as in submitAnswer.
                    if (model?.err==40001){
                        SessionHeaders.clearSession()
                        ExitDialog().show(supportFragmentManager,"")
                    }else{
                        super.onException(model)

                    }
                }
            })
    }

    // The question list must be set before refreshQuestionUi, which reads data[currentIndex]; an
    // empty list stops before it.
    private fun handleQuestions(data: QuestionLEntetBean) {
        submissionId = data.submissionId
        // data.current is a 1-based resume position: current 5 scrolls to index 4, and current 0
        // or 1 stays on the first question. A result position overrides it.
        var currentPosition = 0
        pb_question.max = data.questionList.size
        getQuestionAdapter().setNewData(data.questionList)
        if (data.questionList.isEmpty()) return
        refreshQuestionUi()
        if (data.current > 1||getResultPosition(intent)>-1) {
            if (getResultPosition(intent)>-1) {
                isShowResult=true
                showAnswerTitle()
                currentPosition=getResultPosition(intent)
            }
            else{
                currentPosition = data.current-1
            }
            scrollToQuestion(currentPosition)

        }
        // This runs after the first refresh, so the footer posted from refreshQuestionUi sees the
        // restored isShowRight.
        markAnsweredState()

    }

    private fun refreshQuestionUi() {
        // For example, currentIndex 2 with 10 questions shows 3/10, the 3 at size 20 and the rest
        // at 16, followed by the type label.
        SpanUtils.with(tv_question_no)
            .append("${currentIndex + 1}")
            .setForegroundColor(NetworkChecker.getColor(R.color.cl_FF7224)).setFontSize(20, true)
            .append(
                "/${pb_question.max} " + when (getQuestionAdapter().data[currentIndex].questionType) {
                    singleChoiceType -> {
                        "单选题"
                    }
                    multiChoiceType -> {
                        "多选题"
                    }
                    judgeChoiceType -> {
                        "判断题"
                    }
                    else -> {
                        ""
                    }
                }
            )
            .setForegroundColor(NetworkChecker.getColor(R.color.cl_BBBBBB)).setFontSize(16, true)
            .create()
        pb_question.progress = currentIndex + 1
        // The finish button needs an exam mode outside review, on the last question and past the
        // first, so a one-question paper never shows it.
        if(currentIndex > 0&&currentIndex+1==pb_question.max&&!isChapterPractice()&&!isShowResult){
            tv_finish_up_job.setVisible()
        }else{
            tv_finish_up_job.setGone()
        }
        // The bottom bar is hidden when neither of its buttons is visible.
        v_quetion_bottom.visibility =
            if (tv_finish_up_job.visibility != View.VISIBLE && tv_view_answer.visibility != View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // In chapter practice, an answered question is revealed when it is shown.
        if (getQuestionAdapter().data[currentIndex].state == 1 && isChapterPractice()) {
            getQuestionAdapter().data[currentIndex].isShowRight = true

        }

        // The call is delayed because addParsingFooter does nothing while getOptionAdapter finds
        // no bound view for currentIndex.
        rv_question.postDelayed({
         addParsingFooter()
        }, 500)

    }


    fun getQuestionAdapter(): BaseQuickAdapter<QuestionLEntetBean.QuestionListBean, BaseViewHolder> {
        return rv_question.adapter as BaseQuickAdapter<QuestionLEntetBean.QuestionListBean, BaseViewHolder>
    }

    // Returns null if the current item has no view yet.
    fun getOptionAdapter(): BaseQuickAdapter<QuestionLEntetBean.QuestionListBean.AnswersBean, BaseViewHolder>? {
        // Finds the options RecyclerView inside the current page's view holder.
        val view =
            getQuestionAdapter().getViewByPosition(currentIndex, R.id.rv_question_item) as RecyclerView?
        return view?.adapter as BaseQuickAdapter<QuestionLEntetBean.QuestionListBean.AnswersBean, BaseViewHolder>?
    }

    // Joins optionLetter(index) for each checked option in option order, using the position rather
    // than optionTitle. applyAnswerState compares the result with getCorrectAnswerText, so both
    // must use the same form and order.
    fun getMyAnswerText(): String {
        val questionListBean = getQuestionAdapter().data[currentIndex]
        val currentOptions = questionListBean?.options ?: return ""
        var myAnswer = ""
        currentOptions.forEachIndexed { index, answersBean ->
            if (answersBean.isCheck) {

                myAnswer += ActivityLifecycleHelper.optionLetter(index)
            }
        }

        return myAnswer
    }

    fun getCorrectAnswerText(): String {
        val questionListBean = getQuestionAdapter().data[currentIndex]

        return questionListBean.correctAnswer.toString()
    }
}
