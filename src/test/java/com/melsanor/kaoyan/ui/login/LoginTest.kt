/*
 * Tests signing in: one-click login from the auth page that a first launch opens, closing the app
 * from that page on a later launch, SMS code login with a wrong and then the right code, and the
 * form rule behind the login button. Each test starts from a fresh AppDriver; authPage() taps
 * Allow and checks that the auth page is on top.
 */
package com.melsanor.kaoyan.ui.login

import cn.jiguang.verifysdk.api.AuthPageActivity
import com.blankj.utilcode.util.SPUtils
import com.melsanor.kaoyan.api.Constants
import com.melsanor.kaoyan.session.FirstLaunchPrefs
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    private fun authPage() = AppDriver().firstLaunch().apply {
        run("Allow")
        assertTrue(top is AuthPageActivity)
    }

    @Test
    fun oneClickLoginReachesTheMainTabs() {
        val driver = authPage().run("一键登录").settle(3000)
        assertTrue(driver.top is MainActivity)
        driver.run("我的")
        assertTrue(driver.screen(), driver.screen().contains("学员8000"))
    }

    /** A later launch (terms agreed, guide seen, subject chosen): leaving the auth page that the splash opened closes the app. */
    @Test
    fun leavingTheAuthPageClosesTheApp() {
        val driver = AppDriver()
        // The three settings are written before launch, so the splash skips terms, guide and
        // subject choice and leads to the auth page.
        SPUtils.getInstance().put(Constants.getReadKey(), true)
        FirstLaunchPrefs.setFirstLaunch(false)
        UserSession.setSkuId(33)
        driver.launch().settle(3000).run("#mImgClose").run("Allow")
        assertTrue(driver.top is AuthPageActivity)
        // A null top means no activity is left, so the app has closed.
        assertNull(driver.run("back").top)
    }

    @Test
    fun smsCodeLogin() {
        val driver = authPage().run("验证码登录")
        assertTrue(driver.top is LoginActivity)
        // With its spaces this number is 11 characters, short of the 13 that the code button
        // needs.
        driver.run("type #et_login_phone=139 1234 56")
        assertFalse(driver.find("#tv_login_code")!!.isEnabled)
        driver.run("type #et_login_phone=139 1234 5678")
        driver.run("#tv_login_code").settle(2000)
        val code = Servers.api.smsCode("13912345678")!!
        // Types whichever of 0000 and 1111 differs from the real code, so the first login surely
        // fails.
        driver.run("type #et_login_pwd=" + (if (code == "0000") "1111" else "0000")).run("#mCbUserAgreement").run("#tv_login_login")
        assertTrue(driver.settle(2000).screen().contains("验证码错误"))
        driver.run("type #et_login_pwd=$code").run("#tv_login_login").settle(3000)
        assertTrue(driver.top is MainActivity)
        driver.run("我的")
        assertTrue(driver.screen(), driver.screen().contains("学员5678"))
    }

    @Test
    fun formNeedsThirteenCharactersForTheNumberAndFourForTheCode() {
        // Length counts the spaces as typed: the bare 11 digits fail, the spaced 13-character form
        // passes, and a 3-digit code fails.
        assertTrue(LoginFormValidator.apply("139 1234 5678", "1234"))
        assertFalse(LoginFormValidator.apply("13912345678", "1234"))
        assertFalse(LoginFormValidator.apply("139 1234 5678", "123"))
    }
}
