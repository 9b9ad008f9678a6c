package com.melsanor.kaoyan.ui.cladetails

import android.webkit.WebView
import cn.jzvd.Jzvd
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.pdf.PdfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourseDetailsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    /** Signed in on the main tabs, then the course opened as the home page's course items open it. */
    private fun course(productId: Int): AppDriver {
        val driver = AppDriver().signIn()
        ClaDetailsLauncher.launch(driver.top!!, productId)
        return driver.settle(3000)
    }

    private val AppDriver.player get() = top!!.findViewById<ClaJzvdStd>(R.id.mJzPlayer)

    @Test
    fun freeChapterPlays() {
        val driver = course(101)
        val intro = shadowOf(driver.top!!.findViewById<WebView>(R.id.mTvClaDescript)).lastLoadDataWithBaseURL.data
        assertTrue(driver.screen().contains("自考入门公开课") && intro.contains("自考报名、选专业、备考方法一课讲清。"))
        driver.run("#mRbItems").run("自考是什么").run("wait 4000")
        val player = driver.player
        assertEquals(driver.screen(), Jzvd.STATE_PLAYING, player.state)
        assertTrue(player.currentPositionWhenPlaying > 1000)
    }

    @Test
    fun onlyBoughtOrFreeChaptersPlay() {
        val driver = course(102).run("#mRbItems").run("规律与实践")
        val screen = driver.screen()
        assertTrue(screen, screen.contains("请先报名"))
        assertNotEquals(Jzvd.STATE_PLAYING, driver.player.state)
    }

    @Test
    fun aPackageListsItsCoursesInsteadOfChapters() {
        val driver = course(104).run("#mRbItems")
        val screen = driver.screen()
        assertTrue(screen, screen.contains("零基础自考全程班") && screen.contains("英语（二）冲刺班"))
    }

    @Test
    fun materialsOpenAsPdfAndAMissingOneOffersRetry() {
        val driver = course(101).run("#mTvApply").settle(2000).run("#mRbWord").run("自考报名指南.pdf").settle(2000)
        assertTrue(driver.top is PdfActivity)
        assertTrue(driver.screen(), driver.screen().contains("1/1"))
        driver.run("back").run("报考常见问题.pdf").settle(2000)
        assertTrue(driver.screen(), driver.screen().contains("加载失败"))
        driver.run("重新加载").settle(2000)
        assertTrue(driver.screen(), driver.screen().contains("重新加载"))
    }
}
