package com.melsanor.kaoyan.ui.question

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.question.exam.ExamDetailsActivity
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()

        /** From the start to the question bank: the sign-in, then the home page's 题库 module (link type 5). */
        fun questionBank(): AppDriver = AppDriver().signIn().run("题库").settle(2000)
    }

    @Test
    fun chapterPracticeScoredByTheServer() {
        val driver = questionBank().run("#layer_q_change").run("英语（二）").settle(2000).run("词汇").run("A-B").settle(2000)
        assertTrue(driver.screen(), driver.top is TKQuestionActivity)
        var screen = driver.run("左右滑动切换题目").screen() // past the guide: the question and its options (HTML in web views)
        assertTrue(screen, "\"abandon\" 的意思是" in screen && "放弃" in screen)
        // the option list of a question is vertical: its dividers are lines across it, under each option
        val options = driver.top!!.findViewById<RecyclerView>(R.id.rv_question_item)
        val lines = mutableListOf<RectF>()
        options.getItemDecorationAt(0).onDraw(object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { lines.add(RectF(left, top, right, bottom)) }
        }, options, RecyclerView.State())
        assertTrue("$lines", lines.isNotEmpty() && lines.all { it.width() > it.height() })
        screen = driver.run("A.").run("A.").screen() // "abandon" right, then a wrong judgement
        assertTrue(screen, screen.contains("正确答案 B") && screen.contains("我的答案 A"))
        // the fill-in question, answered right; the card lets the result open once all are answered
        driver.run("答题卡").run("3").run("A.").run("B.").run("查看答案").run("答题卡").run("查看成绩").settle(2000)
        screen = driver.screen()
        assertTrue(screen, driver.top is QResultActivity)
        fun text(id: Int) = driver.top!!.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("66%", "3", "2"), listOf(text(R.id.tv_q_result_correct_rate), text(R.id.tv_q_error_count), text(R.id.tv_q_right_count)))
        val share = (driver.top as QResultActivity).mShareView!! // the image that 分享 saves copies the counts
        assertEquals(listOf("3", "2"), listOf(R.id.tv_qbank_share_wrong_num, R.id.tv_qbank_share_answer_num).map { share.findViewById<TextView>(it).text.toString() })
        screen = driver.run("查看解析").settle(2000).run("scroll").screen() // the first question's analysis, with the saved answer
        assertTrue(screen, driver.top is TKQuestionActivity && "答案解析" in screen && "我的答案 A" in screen)
        driver.run("back").run("back") // the result screen closes the question screen under it
        assertTrue(driver.screen(), driver.top is QuestionActivity)
    }

    @Test
    fun pastPaperShowsItsDetailsAndOpensItsPage() {
        val driver = questionBank().run("历年真题").run("2024年10月真题").settle(2000)
        val screen = driver.screen()
        assertTrue(screen, driver.top is ExamDetailsActivity && "考试名称：2024年10月真题" in screen && "提交后可查看解析" in screen)
        val page = driver.run("进入答题").settle(2000).screen() // the exam page, its address naming the user and the exam
        assertTrue(page, driver.top is WebViewActivity && "userId=10001" in page && "examId=801&pageType=enter" in page)
    }
}
