/*
 * Checks that the exam subject picked on the home page drives the home title and content, the
 * question bank's subjects and the study list. The picker opens from a tap on the home title, and
 * ticked() reads which row carries the selected icon.
 */
package com.melsanor.kaoyan.ui.home

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.exchange.post
import com.melsanor.kaoyan.ui.page.HomePageTest.Companion.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ChangeSkuTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    private fun AppDriver.title() = (find("#tv_home_sku_name") as TextView).text.toString()

    /** The subject whose state icon shows the tick on the subject choice. */
    private fun AppDriver.ticked() = top!!.findViewById<RecyclerView>(R.id.rv_change_sku).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .filter { shadowOf(it.findViewById<ImageView>(R.id.iv_sku_state).drawable).createdFromResId == R.mipmap.ic_sku_select }
            .map { it.findViewById<TextView>(R.id.tv_sku_name).text.toString() }
    }

    @Test
    fun thePickedSubjectIsTheHomesTitleAndPageAndTheStudyListsAndQuestionBanks() {
        // The first launch picks 专升本, signs in by one-click login as the SIM's number and waits
        // for that subject's live course card.
        val driver = AppDriver().firstLaunch("专升本").sim("13800138041").run("Allow").run("一键登录").until { find("考前串讲直播课") != null }
        var home = driver.screen()
        assertTrue(home, driver.title() == "专升本" && "考前串讲直播课" in home && "新人专享" !in home)
        assertTrue(driver.run("题库").settle(2000).screen().contains("高等数学"))
        driver.run("back").run("#tv_home_sku_name")
        assertEquals(listOf("专升本"), driver.ticked())

        home = driver.run("自考").until { find("精品课程") != null }.screen()
        assertTrue(home, driver.title() == "自考" && "新人专享" in home && "精品课程" in home)
        assertTrue(driver.run("题库").settle(2000).screen().contains("马克思主义基本原理"))
        // Ordered through the API with the app's own token, so the free course lands in this
        // account's study tab.
        post("order/submit", "product_id=101", UserSession.getUserInfo2().token) // a free 自考 course
        assertTrue(driver.run("back").run("学习").settle(1000).screen().contains("自考入门公开课"))
        driver.run("首页").run("#tv_home_sku_name")
        assertEquals(listOf("自考"), driver.ticked())
        // Back on 专升本 the study tab is empty, which shows the list follows the chosen subject.
        assertTrue(driver.run("专升本").settle(2000).run("学习").settle(1000).screen().contains("还没有要学习的课程"))
    }
}
