/*
 * Runs QuestionAdapter's answer check for each question type on a real TKQuestionActivity. correct
 * builds one question from three inputs: the option letters, the right letters and the checked
 * letters. It makes that question the adapter's only one, applies every option's state, and
 * returns what the question's isCorrect then says. Each type is tried once answered right and once
 * wrong, and the eight results are compared in order.
 */
package com.melsanor.kaoyan.ui.question

import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean.QuestionListBean
import com.melsanor.kaoyan.host.Servers
import com.melsanor.weight.question.CheckableConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The answer check of each question type, as the option list applies it to the question on screen. */
@RunWith(RobolectricTestRunner::class)
class QuestionAdapterTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test
    fun answerCheckingByType() {
        // The base URL is set before the activity is built, so any request it makes goes to the
        // test server.
        HttpRequest.setBaseUrl(Servers.api.baseUrl()) // as the app does once the user agrees
        val activity = Robolectric.buildActivity(TKQuestionActivity::class.java).setup().get()
        val adapter = activity.getQuestionAdapter() as QuestionAdapter
        fun correct(type: String, letters: String, right: String, checked: String): Boolean {
            val q = QuestionListBean().apply {
                questionType = type
                correctAnswer = right
                options = letters.map { l ->
                    QuestionListBean.AnswersBean().apply { optionTitle = "$l"; isRight = if (l in right) 1 else 0; isCheck = l in checked }
                }
            }
            adapter.setNewData(mutableListOf(q))
            // With index 0 current, the only question is the one being checked.
            activity.currentIndex = 0
            // Every option is applied, because applyAnswerState works on one option at a time.
            q.options.forEach { adapter.applyAnswerState(CheckableConstraintLayout(activity), q, it, true) }
            return q.isCorrect
        }
        val cases = listOf(
            correct("SINGLE_CHOICE", "ABCD", "B", "B"), correct("SINGLE_CHOICE", "ABCD", "B", "A"),
            correct("MULTI_CHOICE", "ABCD", "ACD", "ACD"), correct("MULTI_CHOICE", "ABCD", "ACD", "AC"),
            correct("JUDGE_CHOICE", "AB", "A", "A"), correct("JUDGE_CHOICE", "AB", "A", "B"),
            correct("ORDER_FILL_BLANK", "ABCD", "AB", "AB"), correct("ORDER_FILL_BLANK", "ABCD", "AB", "AC")
        )
        assertEquals(listOf(true, false, true, false, true, false, true, false), cases)
    }
}
