/*
 * Checks the settings screen against the test servers: logout with its confirmation, an agreement
 * link that opens a server page in WebViewActivity, and the update check under two latest versions
 * set on the server. Each test starts from settings, which signs in by one-click and opens 系统设置.
 */
package com.melsanor.kaoyan.ui.my

import cn.jiguang.verifysdk.api.AuthPageActivity
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.MainActivity
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    /** From the start, logged in by one-click, on the settings screen. */
    private fun settings() = AppDriver().signIn().apply {
        run("我的").run("系统设置")
        assertTrue(top is SettingActivity)
    }

    @Test
    fun logoutAsksThenLandsOnLoginWithTheSessionGoneAndLeavingItReturnsToTheMainTabs() {
        val driver = settings().run("退出登录")
        // The first tap only asks; 取消 must leave both the screen and the session as they were.
        assertTrue(driver.screen().contains("确认退出？"))
        driver.run("取消")
        assertTrue(driver.top is SettingActivity && UserSession.isLoggedIn())
        // Confirming clears the session and shows the one-click login page.
        driver.run("退出登录").run("确定").settle(2000)
        assertTrue(driver.top is AuthPageActivity)
        assertFalse(UserSession.isLoggedIn())
        assertTrue(driver.screen(), driver.run("back").top is MainActivity) // leaving the login closes the settings too
    }

    @Test
    fun anAgreementLinkShowsItsPageFromTheServer() {
        val driver = settings().run("隐私政策").settle(1000)
        val screen = driver.screen() // the page's own title shows once it has loaded
        // The page address in the screen dump begins with the API server's base URL and has a
        // query string after it, so only the part up to "?" is matched.
        assertTrue(screen, driver.top is WebViewActivity && "(page ${Servers.api.baseUrl()}privacy.html?" in screen && "隐私政策" in screen)
    }

    @Test
    fun aboutShowsTheUpdateOrThatThisIsTheLatest() {
        // With the server's default latest version, the check offers 立即更新; #mImgClose dismisses
        // that dialog before the second check.
        val driver = settings().run("关于我们").run("检查更新").settle(2000)
        assertTrue(driver.screen(), driver.screen().contains("立即更新"))
        driver.run("#mImgClose")
        // Setting the server's version to 1.1.8 makes the app count as current; the finally block
        // restores 1.2.0, because the servers are shared by the other tests.
        Servers.api.setLatestVersion("1.1.8")
        try {
            val screen = driver.run("检查更新").settle(2000).screen()
            assertTrue(screen, screen.contains("当前已是最新版本"))
        } finally {
            Servers.api.setLatestVersion("1.2.0")
        }
    }
}
