/*
 * Drives the home tab against the servers and checks PageJumper on its own; the companion's until
 * and home are also used by other test files. home signs in, then polls until MainActivity is on
 * top and 精品课程 is shown, which also means the server's modules have loaded. The first test checks
 * the module texts and their order, how the bottom tabs are laid out, the 直播 tab, and where three
 * links lead. The second calls PageJumper.jumpToPage for each link type and reads the intents
 * started from a bare activity.
 */
package com.melsanor.kaoyan.ui.page

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.MainActivity
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsActivity
import com.melsanor.kaoyan.ui.clalist.ClaListActivity
import com.melsanor.kaoyan.entity.LoginUserInfo
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.exchange.ExchangeCodeActivity
import com.melsanor.kaoyan.ui.question.QuestionActivity
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import com.melsanor.kaoyan.utils.PageJumper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomePageTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()

        /** Lets the app run until [shown] holds (the machine may be slow), at most 15 s. */
        fun AppDriver.until(shown: AppDriver.() -> Boolean): AppDriver = apply { var n = 0; while (!shown() && n++ < 60) settle(250) }

        /** From the start to the home tab: the first launch's steps, then the one-click login as the SIM's [mobile]. */
        fun home(mobile: String = "13800138000"): AppDriver = AppDriver().signIn(mobile).until { top is MainActivity && find("精品课程") != null }
    }

    @Test
    fun homeShowsTheServersModulesAndOpensTheirLinks() {
        val d = home()
        val page = d.screen()
        // icon grid, new-user products, tab row, product grid, live cards (the banner and brand rows are images)
        for (text in listOf("冲刺活动", "新人专享", "自考入门公开课", "推荐", "精品课程", "英语（二）冲刺班", "公开课", "考前串讲直播"))
            // The page dump is added to the message, so a missing text shows what was on screen.
            assertTrue(text + "\n" + page, text in page)
        val rows = (d.top!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_home)).adapter!!
        // The adapter's view types must come in exactly this row order; for example, type 5 comes
        // before type 4.
        assertEquals(listOf(1, 2, 3, 5, 4, 6, 7), (0 until rows.itemCount).map { rows.getItemViewType(it) })
        // each bottom tab's label stands under its icon
        val tabs = d.top!!.findViewById<ViewGroup>(R.id.main_cnb).getChildAt(1) as ViewGroup
        // The view's x position in the window.
        fun left(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0].toFloat()
        for (tab in (0 until tabs.childCount).map { tabs.getChildAt(it) as ViewGroup }) {
            val label = tab.getChildAt(1) as TextView
            // The centre of the label's text: the label's left edge, plus its left padding, plus
            // where the first line starts, plus half that line's width.
            val text = left(label) + label.totalPaddingLeft + label.layout.getLineLeft(0) + label.layout.getLineWidth(0) / 2
            // That centre must match the icon's centre to within 1 pixel.
            assertEquals(left(tab.getChildAt(0)) + tab.getChildAt(0).width / 2f, text, 1f)
        }

        // On 直播, 精品课程 disappears; the live cards and the 推荐 tab stay, but the new-user products do
        // not.
        val live = d.run("直播").until { find("精品课程") == null }.screen()
        assertTrue(live, "考前串讲直播" in live && "推荐" in live && "新人专享" !in live)
        // Returns to 推荐, so the links below are on screen.
        d.run("推荐").until { find("精品课程") != null }

        d.run("英语（二）冲刺班").until { top is ClaDetailsActivity }
        // The course's product id 103 reaches the details screen as ClaProductId.
        assertEquals(103, d.top!!.intent.getIntExtra("ClaProductId", 0))
        // The more link of the product module opens the full course list; the wait is for one of
        // its course names.
        d.run("back").run("#tv_model5_more").until { find("考前串讲直播课") != null }
        assertTrue(d.screen(), d.top is ClaListActivity && "全部课程" in d.screen())
        d.run("back").run("冲刺活动").until { top is WebViewActivity && find("冲刺活动") != null }
        assertTrue(d.screen(), d.top is WebViewActivity)
    }

    @Test
    fun pageJumperRoutesByLinkType() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun next() = shadowOf(a).nextStartedActivity
        // With linkType 2, the link URL and the title are passed to WebViewActivity.
        PageJumper.jumpToPage(a, "协议", 4, linkType = 2, linkUrl = "http://h/p.html", productId = 1)
        next().let { assertEquals(WebViewActivity::class.java.name, it.component!!.className); assertEquals("http://h/p.html", it.getStringExtra("url")); assertEquals("协议", it.getStringExtra("title")) }
        PageJumper.jumpToPage(a, "首页", 1)
        // 首页 opens MainActivity on tab 0.
        next().let { assertEquals(MainActivity::class.java.name, it.component!!.className); assertEquals(0, it.getIntExtra("showTabPosition", -1)) }
        PageJumper.jumpToPage(a, "题库", 5)
        // Not yet logged in, 题库 starts no QuestionActivity; generateSequence drains every intent
        // started so far and stops at the first null.
        assertFalse(generateSequence { next() }.any { it.component?.className == QuestionActivity::class.java.name })
        // A minimal user with a token logs in, so the pages after this one run with a session.
        SessionHeaders.login(Gson().fromJson("{\"user\":{\"user_id\":7},\"token\":\"t\"}", LoginUserInfo::class.java))
        PageJumper.jumpToPage(a, "我的", 2)
        next().let { assertEquals(MainActivity::class.java.name, it.component!!.className); assertEquals(2, it.getIntExtra("showTabPosition", -1)) }
        PageJumper.jumpToPage(a, "兑换", 6)
        assertEquals(ExchangeCodeActivity::class.java.name, next().component!!.className)
    }
}
