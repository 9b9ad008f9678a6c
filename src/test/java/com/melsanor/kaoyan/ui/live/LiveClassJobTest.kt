/*
 * Drives a live lesson from the app's start through the live server, and holds helpers that the
 * playback test also uses. until() polls the app in 250 ms steps and fails after 30 s with the
 * screen dump; views() flattens a view tree; pageShown() reads the page of the loaded courseware
 * view.
 */
package com.melsanor.kaoyan.ui.live

import android.view.View
import android.view.ViewGroup
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.melsanor_live_sdk.courseware.ui.CourseWareView
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page
import liveserver.LiveServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lets the app run until [done] holds, at most 30 s. */
internal fun AppDriver.until(what: String, done: AppDriver.() -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "no $what:\n" + screen() }
        settle(250)
    }
}

/**
 * Depth first, each parent before its children, the root included.
 */
internal fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The courseware page that the room's loaded courseware view shows. */
internal fun AppDriver.pageShown() = views(top!!.window.decorView).filterIsInstance<CourseWareView>().firstOrNull { it.isLoaded }
    ?.let { CourseWareView::class.java.getDeclaredField("page").apply { isAccessible = true }.get(it) as Page? }

/** A live lesson from the app's start, against the live server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveClassJobTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test
    fun liveLessonShowsPageChatQuestionStatisticsAndPromote() {
        // the home page, scrolled down to its live card → the free live course 105 → its chapters
        val driver = AppDriver().signIn()
        driver.until("the home") { find("全部课程") != null }
        // Four scrolls bring the live card within reach before the course and its chapter tab are
        // opened.
        driver.run("scroll").run("scroll").run("scroll").run("scroll").run("考前串讲直播").run("#mRbItems")
        // the room's class begins as the student comes in: its schedule starts again
        Servers.live.stop()
        Servers.live = LiveServer.launch(0)
        Servers.start()
        driver.run("考前串讲")
        driver.until("the live lesson") { top is VideoPlayActivity && screen().contains("考前串讲") }
        driver.until("a courseware page") { pageShown() != null }

        driver.until("the question") { find("#mTvSubmit") != null }
        driver.run("B").run("B") // a single-choice option checked and unchecked again leaves nothing to send
        assertFalse(driver.find("#mTvSubmit")!!.isEnabled)
        // With B checked again, the submit button is enabled and the answer goes out.
        driver.run("B").run("#mTvSubmit")
        driver.until("the promote") { screen().contains("全程班 立减50元券") }
        driver.run("type #et_msg=老师好").run("#tv_send")
        driver.until("the chat message") { screen().contains("老师好") }
        driver.until("the answer statistics") { screen().contains("您的答案：B") }
        assertTrue(driver.screen().contains("回答正确"))
        // leaving the room reports the watch time with the leave flag
        driver.run("back").until("the leave report") { Servers.api.progressLog().any { it["course_round_resource_id"].asInt == 10511 && it["is_leave"].asString == "1" } }
    }
}
