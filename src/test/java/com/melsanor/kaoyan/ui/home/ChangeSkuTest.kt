package com.melsanor.kaoyan.ui.home

import com.blankj.utilcode.util.SPUtils
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeSkuTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test
    fun aTappedSubjectIsStoredAndTheMainTabsReturn() {
        val driver = AppDriver().signIn()
        driver.run("#tv_home_sku_name")
        assertTrue(driver.top is ChangeSkuActivity)
        val screen = driver.screen()
        assertTrue(screen, listOf("自考", "专升本", "成人高考").all { screen.contains(it) })
        driver.run("专升本").settle(2000)
        assertTrue(driver.top is MainActivity)
        assertEquals(34, SPUtils.getInstance().getInt("SKUID"))
        assertEquals("专升本", SPUtils.getInstance().getString("skuName"))
    }
}
