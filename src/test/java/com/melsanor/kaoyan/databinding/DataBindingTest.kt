package com.melsanor.kaoyan.databinding

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.OrderInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataBindingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(context)

    @Test
    fun orderRowShowsTheBoundOrder() {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_order_list_01, null, false)
        assertTrue(binding is ItemOrderList01Binding)
        val row = binding as ItemOrderList01Binding
        row.orderInfo = OrderInfoEntity("2024-05-06", "7", null, null, "NO123", null, null, null, "199.00", null, "Maths", null, null, null)
        row.executePendingBindings()
        assertEquals("199.00", row.tvPrice.text.toString())
        assertEquals(context.getString(R.string._orderNum) + "NO123", row.tvOrderNo.text.toString())
        assertEquals("Maths", row.tvProductName.text.toString())
    }

    @Test
    fun includedEmptyPageIsBoundWithItsPage() {
        val page = DataBindingUtil.inflate<OrderListBinding>(inflater, R.layout.activity_order_list, null, false)
        assertSame(page.mIncludeNoPage.root, page.root.findViewById(R.id.mIncludeNoPage))
        assertSame(page.mRvOrderList, page.root.findViewById(R.id.mRvOrderList))
    }
}
