/*
 * Tests a course's details screen from the app's start: a free chapter plays and reports progress,
 * the full-screen chapter list switches chapters, paid chapters stay locked until the order is
 * marked paid on the server, a package lists its courses, and materials open as PDFs with a retry.
 * Each test reaches the details through course(), drives taps with AppDriver.run and checks screen
 * text, view state and what the API server recorded, on a 2000 dp tall screen.
 */
package com.melsanor.kaoyan.ui.cladetails

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.jzvd.Jzvd
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.page.HomePageTest
import com.melsanor.kaoyan.ui.page.HomePageTest.Companion.until
import com.melsanor.kaoyan.ui.order.OrderListTest
import com.melsanor.kaoyan.ui.pdf.PdfActivity
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CourseDetailsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    /** From the start to the home page, then a tap on the course [name] there. */
    private fun course(name: String, mobile: String = "13800138000"): AppDriver =
        HomePageTest.home(mobile).run(name).until { top is ClaDetailsActivity && find("#mRbItems") != null }

    /**
     * Looked up on the current top activity at each read, so it only works while the details
     * screen is on top.
     */
    private val AppDriver.player get() = top!!.findViewById<ClaJzvdStd>(R.id.mJzPlayer)

    @Test
    fun freeChapterPlaysReportsProgressAndTheFullScreenListSwitchesIt() {
        val driver = course("自考入门公开课")
        // The intro is HTML in a WebView, so its text comes from the shadow's last
        // loadDataWithBaseURL call, not from the screen dump.
        val intro = shadowOf(driver.top!!.findViewById<WebView>(R.id.mTvClaDescript)).lastLoadDataWithBaseURL.data
        assertTrue(intro.contains("自考报名、选专业、备考方法一课讲清。"))
        driver.run("#mRbItems").run("自考是什么").run("wait 4000")
        val player = driver.player
        assertEquals(driver.screen(), Jzvd.STATE_PLAYING, player.state)
        assertTrue(player.currentPositionWhenPlaying > 1000)
        // every 30 s the player's position goes to teach/course/log, once 30 s have played since the last look
        fun reports() = Servers.api.progressLog().filter { it["course_round_resource_id"].asInt == 10111 }
        // At most 12 waits of 10 s, two minutes of app time; once a report for resource 10111
        // exists, the remaining rounds do nothing.
        repeat(12) { if (reports().isEmpty()) driver.settle(10000) }
        assertTrue(reports().toString(), reports().isNotEmpty() && reports().last()["current_time"].asLong >= 30)

        // inline, the title opens no chapter list; in full screen it does (the controls hide again after 2.5 s)
        driver.run("知道了").run("#surface_container").run("#title")
        assertEquals(View.GONE, player.mLayoutJzPlayerChapters.visibility)
        // After going full screen, the 3 s wait outlasts the 2.5 s hide, so the next surface tap
        // shows the controls instead of hiding them.
        driver.run("wait 2000").run("#surface_container").run("#fullscreen").run("wait 3000").run("#surface_container").run("#title")
        assertEquals(View.VISIBLE, player.mLayoutJzPlayerChapters.visibility)
        val rows = (0 until player.mRvJzPlayerChapters.childCount).map { player.mRvJzPlayerChapters.getChildAt(it) as TextView }
        // A row marked as current has the highlight fill; exactly one row, the chapter started
        // inline, must carry it.
        val marked = rows.filter { (it.background as GradientDrawable).color!!.defaultColor == 0xFF407BFF.toInt() }
        assertEquals(listOf("自考是什么"), marked.map { it.text.toString() })
        // Picking another chapter from the list closes the list and loads r10112 while staying
        // full screen.
        driver.run("如何选专业").run("wait 3000")
        assertEquals(View.GONE, player.mLayoutJzPlayerChapters.visibility)
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("/video/r10112-sd.mp4"))
        assertEquals(driver.screen(), Jzvd.STATE_PLAYING, player.state)
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen)
        // back returns to the inline player, still playing that chapter; back again leaves the details
        driver.run("back")
        // Position read right after back; it must grow over the next 2 s, so the inline player
        // keeps playing.
        val at = player.currentPositionWhenPlaying
        driver.run("wait 2000")
        assertEquals(driver.screen(), Jzvd.SCREEN_NORMAL, player.screen)
        assertTrue(driver.top is ClaDetailsActivity && player.isShown && player.currentPositionWhenPlaying > at)
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("/video/r10112-sd.mp4"))
        driver.run("back")
        assertTrue(driver.screen(), driver.top !is ClaDetailsActivity)
    }

    @Test
    fun onlyBoughtOrFreeChaptersPlay() {
        // the intro's mark covers none of its texts, with the prices shown and hidden once bought
        fun AppDriver.markCoversNoText() = until { find("#mTvProductName") != null }.top!!.run {
            fun box(id: Int) = findViewById<View>(id).let { v -> Rect().takeIf { v.isShown && v.getGlobalVisibleRect(it) } }
            val mark = box(R.id.mTvMark)!!
            for (id in listOf(R.id.mTvProductName, R.id.mTvSalePrice, R.id.mTvOrgiPrice, R.id.mTvServiceIntro))
                assertFalse(screen(), box(id)?.let { Rect.intersects(it, mark) } ?: false)
        }
        val driver = course("零基础自考全程班", "13800138021").apply { markCoversNoText() }.run("#mRbItems").run("规律与实践")
        val screen = driver.screen()
        assertTrue(screen, screen.contains("请先报名"))
        assertNotEquals(Jzvd.STATE_PLAYING, driver.player.state)
        driver.run("#mTvApply").until { top is WebViewActivity }
        // Marks the first order on page 1 of order/list as paid, taken as the one the apply tap
        // just created, as if payment had gone through.
        Servers.api.markPaid(OrderListTest.api("order/list", "page=1").getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject["id"].asInt)
        // Back on the details, waits for the chapter list before tapping the chapter that is now
        // bought.
        driver.run("back").until { top is ClaDetailsActivity && find("规律与实践") != null }.run("规律与实践").run("wait 3000")
        assertEquals(driver.screen(), Jzvd.STATE_PLAYING, driver.player.state)
        driver.run("#mRbDescript").markCoversNoText()
    }

    @Test
    fun aPackageListsItsCoursesInsteadOfChapters() {
        val driver = course("自考双科套餐").run("#mRbItems")
        val screen = driver.screen()
        assertTrue(screen, screen.contains("零基础自考全程班") && screen.contains("英语（二）冲刺班"))
    }

    @Test
    fun materialsOpenAsPdfAndAMissingOneRetries() {
        // Applies on the free course and gives it 2 s before the materials tab (#mRbWord) is
        // opened.
        val driver = course("自考入门公开课").run("#mTvApply").settle(2000).run("#mRbWord").run("自考报名指南.pdf")
            .until { top is PdfActivity && find("1/1") != null }
        assertTrue(driver.screen(), driver.find("1/1") != null)
        // The second PDF is not served yet, so its load ends in 加载失败.
        driver.run("back").run("报考常见问题.pdf").until { find("加载失败") != null }
        // Served only now, so the retry through 重新加载 finds it and shows its single page.
        Servers.api.servePdf("files/m9102.pdf", "Exam questions")
        driver.run("重新加载").until { find("1/1") != null }
        assertTrue(driver.screen(), driver.find("1/1") != null)
    }
}
