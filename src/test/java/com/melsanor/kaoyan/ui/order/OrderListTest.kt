package com.melsanor.kaoyan.ui.order

import android.view.View
import android.widget.FrameLayout
import com.melsanor.kaoyan.entity.OrderInfoEntity
import com.melsanor.kaoyan.ui.order.adapter.OrderListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderListTest {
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
