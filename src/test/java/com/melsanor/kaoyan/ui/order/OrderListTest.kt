/*
 * Checks the order list: paging against the server and paying an unpaid order again, then each
 * order state's row on its own. The first test places six orders through api, then scrolls to the
 * list's end to load the next page, and pays one order with markPaid as the pay test does. The
 * second binds OrderListAdapter rows directly, using orders from order that differ only in id and
 * state.
 */
package com.melsanor.kaoyan.ui.order

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.OrderInfoEntity
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.exchange.post
import com.melsanor.kaoyan.ui.exchange.signedIn
import com.melsanor.kaoyan.ui.order.adapter.OrderListAdapter
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()

        /** The test's own call to the API server as the signed-in user, its reply's JSON. */
        fun api(route: String, form: String): JsonObject = Gson().fromJson(post(route, form, UserSession.getUserInfo2().token), JsonObject::class.java)
    }

    @Test
    fun ordersComeInPagesOfTheServerAndAnUnpaidOneIsPaidAgain() {
        val driver = signedIn("13700000017")
        // Six products give six orders, more than the server's first page holds.
        for (product in listOf(101, 102, 103, 104, 105, 201)) api("order/submit", "product_id=$product")
        driver.run("我的").run("#tvMyOrderList").settle(2000)
        assertTrue(driver.screen(), driver.top is OrderListActivity)
        val rows = driver.top!!.findViewById<RecyclerView>(R.id.mRvOrderList).adapter!!
        val refresh = driver.top!!.findViewById<SmartRefreshLayout>(com.yingshi.benke.R.id.mSmartRefreshLayout)
        // The first page from the server holds 4 of the 6 orders.
        assertEquals(4, rows.itemCount)
        assertTrue(driver.screen(), driver.screen().contains("待付款") && Regex("订单编号：\\w+").containsMatchIn(driver.screen()))
        // Three scroll commands reach the list's end, which triggers loading the next page.
        driver.run("scroll").run("scroll").run("scroll").settle(2000) // the user swipes up to the list's end, which loads the next page
        assertEquals(6, rows.itemCount)
        // With all six orders in, autoLoadMore must not start another load.
        assertFalse(refresh.autoLoadMore())
        // Counts the 待付款 labels in the screen text.
        fun unpaid() = Regex("待付款").findAll(driver.screen()).count()
        val before = unpaid()
        driver.run("付款").settle(2000)
        assertTrue(driver.top is WebViewActivity)
        Servers.api.markPaid(driver.top!!.intent.getIntExtra("orderId", 0))
        driver.run("page 刷新支付结果").run("page 返回应用").settle(2000).run("back")
        // After paying and returning, the list shows one fewer unpaid label, so the paid row was
        // refreshed.
        assertTrue(driver.screen(), driver.top is OrderListActivity && unpaid() == before - 1) // the paid order's row changed
    }

    /**
     * Every field is fixed except the id and the state; the order number is "NO" plus the id.
     */
    private fun order(id: String, state: String) =
        OrderInfoEntity("2026-12-14 12:00:00", id, null, 0, "NO$id", "0.00", "", "", "199.00", "102", "零基础自考全程班", 199.0, state, 1)

    @Test
    fun eachStateShowsItsLabelAndOnlyAnUnpaidOrderItsPayButton() {
        val adapter = OrderListAdapter { }
        adapter.updateItems(mutableListOf(order("1", "NEW"), order("2", "DEAL"), order("3", "CANCEL")))
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0).also { adapter.onBindViewHolder(it, i) }.binding
        }
        // NEW, DEAL and CANCEL show 待付款, 已付款 and 订单失效.
        assertEquals(listOf("待付款", "已付款", "订单失效"), rows.map { it.mTvPayStatus.text.toString() })
        // The pay button is visible only for NEW.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.mTvOrderToNext.visibility })
        // Only the paid order labels its amount 实付款; the others show 需付款.
        assertEquals(listOf("需付款", "实付款", "需付款"), rows.map { it.MTvCostNum.text.toString() })
    }
}
