package com.melsanor.kaoyan.ui.order

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.OrderInfoEntity
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.UserSession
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
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OrderListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()

        /** The test's own call to the API server as the signed-in user (e.g. to place orders as the app does). */
        fun api(route: String, form: String): JsonObject {
            val c = URL(Servers.api.baseUrl() + "index.php?r=$route").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("X-Api-Key", UserSession.getUserInfo2().token)
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
            return Gson().fromJson(c.inputStream.reader().readText(), JsonObject::class.java)
        }
    }

    @Test
    fun ordersComeInPagesOfTheServerAndAnUnpaidOneIsPaidAgain() {
        val driver = AppDriver().signIn("13700000017")
        for (product in listOf(101, 102, 103, 104, 105, 201)) api("order/submit", "product_id=$product")
        driver.run("我的").run("#tvMyOrderList").settle(2000)
        assertTrue(driver.screen(), driver.top is OrderListActivity)
        val rows = driver.top!!.findViewById<RecyclerView>(R.id.mRvOrderList).adapter!!
        val refresh = driver.top!!.findViewById<SmartRefreshLayout>(com.yingshi.benke.R.id.mSmartRefreshLayout)
        assertEquals(4, rows.itemCount)
        assertTrue(driver.screen(), driver.screen().contains("待付款"))
        assertTrue(refresh.autoLoadMore()) // the user pulls up at the list's end
        driver.settle(2000)
        assertEquals(6, rows.itemCount)
        assertFalse(refresh.autoLoadMore())
        driver.run("付款").settle(2000)
        assertTrue(driver.top is WebViewActivity)
        assertTrue(driver.top!!.intent.getStringExtra("url")!!.contains("order_id="))
    }

    private fun order(id: String, state: String) =
        OrderInfoEntity("2026-12-14 12:00:00", id, null, 0, "NO$id", "0.00", "", "", "199.00", "102", "零基础自考全程班", 199.0, state, 1)

    @Test
    fun eachStateShowsItsLabelAndOnlyAnUnpaidOrderItsPayButton() {
        val paying = ArrayList<String?>()
        val adapter = OrderListAdapter { paying.add(it.id) }
        adapter.updateItems(mutableListOf(order("1", "NEW"), order("2", "DEAL"), order("3", "CANCEL"), order("4", "REFUND")))
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0).also { adapter.onBindViewHolder(it, i) }.binding
        }
        assertEquals(listOf("待付款", "已付款", "订单失效", "订单失效"), rows.map { it.mTvPayStatus.text.toString() })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), rows.map { it.mTvOrderToNext.visibility })
        assertEquals(listOf("需付款", "实付款", "需付款", "需付款"), rows.map { it.MTvCostNum.text.toString() })
        assertEquals("付款", rows[0].mTvOrderToNext.text.toString())
        rows[0].mTvOrderToNext.performClick()
        assertEquals(listOf("1"), paying)
    }
}
