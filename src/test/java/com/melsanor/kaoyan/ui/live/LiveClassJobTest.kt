package com.melsanor.kaoyan.ui.live

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.melsanor_live_sdk.courseware.ui.CourseWareView
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page
import kotlinx.coroutines.runBlocking
import liveserver.LiveServer
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A live lesson and a recorded one from the app's start, against the live server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveClassJobTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    private fun AppDriver.await(what: String, done: AppDriver.() -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what:\n" + screen() }
            pass(250)
        }
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun page(v: View) = CourseWareView::class.java.getDeclaredField("page").apply { isAccessible = true }.get(v) as Page?

    private fun AppDriver.pageShown() = views(top!!.window.decorView).filterIsInstance<CourseWareView>().firstOrNull { it.isLoaded }?.let { page(it) }

    /** The start's first screens (the consent is kept from an earlier run); then the SMS sign-in as the login screen makes it, until the start reaches that screen. */
    private fun startSignedIn(driver: AppDriver): Int {
        driver.launch()
        for (step in listOf("同意", "#mImgClose", "Allow")) {
            val end = System.currentTimeMillis() + 10000
            while (driver.find(step) == null && !driver.screen().contains("[$step]") && System.currentTimeMillis() < end) driver.pass(250)
            if (System.currentTimeMillis() < end) driver.run(step)
        }
        val info = runBlocking {
            api.sendCaptcha("13800001111", "1", "", "")
            api.login("13800001111", Servers.api.smsCode("13800001111")).data!!
        }
        SessionHeaders.login(info)
        return info.user.user_id
    }

    private val api get() = HttpRequest.getService(ApiService::class.java)

    @Test
    fun liveLessonShowsPageChatQuestionStatisticsAndPromote() {
        val driver = AppDriver()
        val studentId = startSignedIn(driver)
        // the room's class begins as the student comes in: its schedule starts again
        Servers.live.stop()
        Servers.live = LiveServer.launch(0)
        Servers.start()
        // the free live lesson of course 105, opened as course details opens it
        VideoPlayActivity.start2(driver.top!!, 10511, studentId)
        driver.await("the live lesson") { top is VideoPlayActivity && screen().contains("考前串讲") }
        driver.await("a courseware page") { pageShown() != null }

        driver.await("the question") { find("#mTvSubmit") != null }
        driver.run("B").run("#mTvSubmit")
        driver.await("the promote") { screen().contains("全程班 立减50元券") }
        driver.run("type #et_msg=老师好").run("#tv_send")
        driver.await("the chat message") { screen().contains("老师好") }
        driver.await("the answer statistics") { screen().contains("您的答案：B") }
        assertTrue(driver.screen().contains("回答正确"))
    }

    @Test
    fun recordedLessonPlaysAcrossSegmentsWithPagesAndPastChat() {
        val driver = AppDriver()
        val studentId = startSignedIn(driver)
        runBlocking { api.exchangeCode("KY2026A001") } // course 102, whose replay it is
        VideoPlayActivity.start2(driver.top!!, 10222, studentId)
        driver.await("the recorded lesson") { top is VideoPlayActivity && screen().contains("开班典礼回放") }
        driver.await("its first page") { pageShown()?.getiPageId() == 1 }
        driver.await("the past chat") { screen().contains("欢迎同学们") }
        // the user drags the bar to 304.8 s, into the second segment, where page 3 is up
        val bar = views(driver.top!!.window.decorView).filterIsInstance<SeekBar>().single()
        bar.progress = 508
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        val sdk = driver.top!!.findViewById<VideoPlayView>(R.id.vpv_play).melsanorLiveSdk
        driver.await("page 3") { pageShown()?.getiPageId() == 3 }
        driver.await("the second segment playing") { sdk.currentPosition > 306000 }
    }
}
