/*
 * Checks the 学习 tab: owned courses with their progress, the empty state, a stale session, and how
 * StudyListAdapter applies a reload. Each screen test signs in with its own number. Setup on the
 * server side happens before the tab opens: an order posted with the session token, or a sign-in
 * elsewhere for the same number. The last test watches adapter notifications to see which rows are
 * inserted, removed or changed when a new list is set.
 */
package com.melsanor.kaoyan.ui.study

import androidx.recyclerview.widget.RecyclerView
import com.melsanor.kaoyan.entity.StudyListEntityItem
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsActivity
import com.melsanor.kaoyan.ui.exchange.post
import com.melsanor.kaoyan.ui.exchange.signInElsewhere
import com.melsanor.kaoyan.ui.exchange.signedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudyTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test
    fun ownedCoursesShowWithTheirProgressAndATapOpensTheDetails() {
        val driver = signedIn("13800138021")
        // Product 101 is the free course, so ordering it enrolls the user without payment.
        post("order/submit", "product_id=101", UserSession.getUserInfo2().token)
        val screen = driver.run("学习").settle(1000).screen()
        // Progress shows as 0 of the lesson count, since nothing has been studied yet.
        assertTrue(screen, screen.contains("自考入门公开课") && Regex("0/\\d+").containsMatchIn(screen))
        driver.run("自考入门公开课")
        assertTrue(driver.top is ClaDetailsActivity)
    }

    @Test
    fun withNoCoursesTheEmptyStateLeadsToTheHomeTab() {
        val driver = signedIn("13800138022").run("学习")
        assertTrue(driver.screen().contains("还没有要学习的课程"))
        val home = driver.run("去选课").screen()
        // 去选课 leaves the study tab, so its 我的学习 heading is gone.
        assertFalse(home, home.contains("我的学习"))
    }

    @Test
    fun aStaleSessionShowsTheExitDialog() {
        val driver = signedIn("13800138023")
        // Signing in again elsewhere with the same number makes this device's token stale on the
        // server.
        signInElsewhere("13800138023")
        val screen = driver.run("学习").settle(1000).screen()
        // The next request on the tab is refused, and the app shows the exit dialog and clears the
        // session.
        assertTrue(screen, screen.contains("登录状态已失效，请重新登录"))
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun aReloadMovesOnlyWhatChanged() {
        // Only the id and the studied count vary between items.
        fun item(id: Int, study: Int) = StudyListEntityItem("", "", id, "课程$id", study, 10, 1)
        val adapter = StudyListAdapter()
        val seen = ArrayList<String>()
        // Records every notification as a sign followed by start and count; a move is recorded as
        // from and to.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { seen.add("+$start,$count") }
            override fun onItemRangeRemoved(start: Int, count: Int) { seen.add("-$start,$count") }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { seen.add("~$start,$count") }
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) { seen.add(">$from,$to") }
        })
        adapter.setItems(mutableListOf(item(1, 0), item(2, 0)))
        seen.clear()
        // Example: the old list [1,2], the new list [1,3,2], and course 2's progress goes from 0
        // to 4. The new course 3 and the changed course 2 come as inserts totalling 2, with a
        // removal and no change notifications.
        adapter.setItems(mutableListOf(item(1, 0), item(3, 0), item(2, 4)))
        assertEquals(listOf(1, 3, 2), adapter.data.map { it.product_id })
        assertEquals(seen.toString(), 2, seen.sumOf { if (it[0] == '+') it.substringAfter(',').toInt() else 0 })
        assertTrue(seen.toString(), seen.any { it.startsWith("-") } && seen.none { it.startsWith("~") })
    }
}
