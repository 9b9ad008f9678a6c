/*
 * Runs the app from a fresh install through its first screens with AppDriver, against servers
 * started once for the whole class. Agreeing to the consent dialog stores the read flag and leads
 * through the update dialog and the guide to the subject choice. Refusing leaves no activity and
 * stores nothing.
 */
package com.melsanor.kaoyan

import com.blankj.utilcode.util.SPUtils
import com.melsanor.kaoyan.api.Constants
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.home.ChangeSkuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start (issue 11): consent, the update check, the first launch's guide and subject choice, on to login. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        /**
         * The servers start once, before any test in the class, and answer every test's requests.
         */
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test
    fun agreeingLeadsThroughTheUpdateAndTheGuideToTheSubjectChoice() {
        // A new driver clears the stored preferences, so each test starts as a first launch; the
        // 3000 ms settle gives the consent dialog time to appear.
        val d = AppDriver().launch().settle(3000)
        assertTrue(d.screen().contains("用户协议和隐私政策"))
        d.run("同意")
        assertTrue(SPUtils.getInstance().getBoolean(Constants.getReadKey()))
        assertTrue(d.await("发现新版本") != null) // the server's data has a newer version
        // The update dialog is closed, the guide is swiped twice, and its start button leads on to
        // the subject choice.
        d.run("#mImgClose").run("swipe").run("swipe").run("#tv_bottom_start")
        assertEquals(ChangeSkuActivity::class.java, d.top?.javaClass)
    }

    @Test
    fun refusingConsentFinishesTheAppAndStoresNothing() {
        val d = AppDriver().launch().settle(3000)
        d.run("暂不使用")
        // An empty activity stack means the app has finished.
        assertNull(d.top)
        assertFalse(SPUtils.getInstance().contains(Constants.getReadKey()))
    }
}
