/*
 * Tests redeeming exchange codes, and provides helpers that other tests import: post() calls the
 * API server as a separate client, signInElsewhere() uses it to sign a number in from another
 * device, and signedIn() takes a fresh install to the main tabs. Each test uses its own mobile
 * numbers and codes, since a redeemed code stays used for the rest of the run.
 */
package com.melsanor.kaoyan.ui.exchange

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** Posts a form to the API server as another device would; returns the reply's JSON. */
fun post(route: String, form: String, token: String = ""): String {
    // The route goes in the r query parameter of index.php under the server's base URL.
    val c = URL(Servers.api.baseUrl() + "index.php?r=" + route).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("X-Api-Key", token)
    c.outputStream.use { it.write(form.toByteArray()) }
    // The whole reply body is read as one string; a status of 400 or above makes inputStream throw
    // instead.
    return c.inputStream.bufferedReader().readText()
}

/** Signs [mobile] in on another device by SMS code; the app's session for it goes stale. Returns the new token. */
fun signInElsewhere(mobile: String): String {
    // The captcha request comes first, so the server holds a code that smsCode can return.
    post("sms/captcha", "mobile=$mobile")
    val reply = post("passport/login", "mobile=$mobile&captcha=" + Servers.api.smsCode(mobile))
    // The token is cut from the raw JSON by a regex; !! fails the caller when the reply has none.
    return Regex("\"token\":\"(\\w+)\"").find(reply)!!.groupValues[1]
}

/** A fresh install's first launch to the main tabs, signed in by one-click login as the SIM's [mobile]. */
fun signedIn(mobile: String): AppDriver {
    return AppDriver().signIn(mobile)
        .apply { assertTrue(screen(), top is MainActivity) }
}

@RunWith(RobolectricTestRunner::class)
class ExchangeCodeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    private fun redeem(driver: AppDriver, code: String) = driver.run("wait 2500").run("type #mEtInput=$code").run("立即兑换").settle(1000).screen()

    @Test
    fun aValidCodeAddsItsCourseToTheStudyTabAndTheHistory() {
        val driver = signedIn("13800138011").run("我的").run("兑换码")
        assertTrue(driver.top is ExchangeCodeActivity)
        val screen = redeem(driver, "KY2026A001")
        assertTrue(screen, screen.contains("兑换成功") && screen.contains("KY2026A001") && screen.contains("兑换日期"))
        val study = driver.run("去学习").settle(2000).screen()
        assertTrue(study, driver.top is MainActivity && study.contains("我的学习") && study.contains("零基础自考全程班"))
    }

    @Test
    fun eachRefusalHasItsOwnAnswer() {
        // Another account redeems ZSB2026001 first, so by the time this test tries it, it is
        // already taken.
        signInElsewhere("13800138013").let { post("code/exchange", "code=ZSB2026001", it) }
        // Nine characters, one short of the ten-character codes used here, leave the redeem button
        // disabled.
        val driver = signedIn("13800138012").run("我的").run("兑换码").run("type #mEtInput=KY2026A00")
        assertFalse(driver.find("立即兑换")!!.isEnabled)
        val taken = redeem(driver, "ZSB2026001")
        assertTrue(taken, taken.contains("兑换码已被使用"))
        val unknown = redeem(driver, "KY2026ZZZZ")
        assertTrue(unknown, unknown.contains("兑换码不存在，请核对后重新输入"))
        val expired = redeem(driver, "KY2025X001")
        assertTrue(expired, expired.contains("兑换码已失效") && expired.contains("kaoyan_helper"))
        val card = driver.find("#mImgClose")!!.parent as View // the layout's root at its own 300dp, not its close icon's width
        // 300 dp scaled by the screen density: at Robolectric's default mdpi density of 1, that is
        // 300 px.
        assertEquals((300 * card.resources.displayMetrics.density).toInt(), card.width)
        driver.run("#mImgClose")
        // KY2026A002 is redeemed once and its reply closed, so the second try meets the
        // already-redeemed answer.
        redeem(driver, "KY2026A002")
        driver.run("#mImgClose")
        val again = redeem(driver, "KY2026A002")
        assertTrue(again, again.contains("课程已兑换") && again.contains("请勿重复兑换"))
    }
}
