/*
 * Covers ordering and paying: a free course enrolled at once, a paid course paid through the
 * server's pay page, and the routing that PayResultHelper applies to an order result. The
 * end-to-end tests start from HomePageTest.home, each with a number of its own, and wait with
 * until for the details screen. The test itself marks an order paid through Servers.api.markPaid;
 * the pay page's own buttons then make the app read the result again. The last test calls
 * PayResultHelper directly on a bare activity and reads the intents it starts.
 */
package com.melsanor.kaoyan.ui.order

import android.app.Activity
import android.content.ClipboardManager
import android.provider.MediaStore
import android.widget.ImageView
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.entity.PaymentInfo
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsActivity
import com.melsanor.kaoyan.ui.page.HomePageTest
import com.melsanor.kaoyan.ui.page.HomePageTest.Companion.until
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import com.melsanor.kaoyan.utils.PayResultHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OrderAndPayTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test @Config(qualifiers = "h2000dp")
    fun freeCourseIsOrderedAndJoinsTheStudyListAtOnce() {
        // A number of its own keeps this user's orders apart from those placed by other tests on
        // the shared servers.
        val driver = HomePageTest.home("13700000016").run("自考入门公开课").until { top is ClaDetailsActivity }
        // The first settle lets the details load before #mTvApply is tapped; the second lets the
        // order call return its message.
        val screen = driver.settle(2000).run("#mTvApply").settle(2000).screen()
        assertTrue(screen, screen.contains("课程报名成功"))
        // The free course is on the study list right away, with no payment step.
        val study = driver.run("back").run("学习").settle(1000).screen()
        assertTrue(study, "我的学习" in study && "自考入门公开课" in study)
    }

    @Test @Config(qualifiers = "h2000dp")
    fun paidCourseIsPaidOnTheServerAndTheAdviserIsSavedAndOpened() {
        val driver = HomePageTest.home("13700000018").run("英语（二）冲刺班").until { top is ClaDetailsActivity }
        // Before any payment, 返回应用 finds the order unpaid, so WebViewActivity stays on top.
        driver.settle(2000).run("#mTvApply").settle(2000).run("page 返回应用") // the page reports it unpaid: the app stays
        assertTrue(driver.screen(), driver.top is WebViewActivity)
        // The order id handed to the pay page in its intent is marked paid on the server directly.
        Servers.api.markPaid(driver.top!!.intent.getIntExtra("orderId", 0))
        // 刷新支付结果 makes the page ask the server again; 返回应用 then leads to PaySuccessfulActivity,
        // which shows the adviser id kaoyan_helper.
        driver.run("page 刷新支付结果").run("page 返回应用").settle(2000)
        assertTrue(driver.screen(), driver.top is PaySuccessfulActivity && "kaoyan_helper" in driver.screen())
        assertNotNull((driver.find("#mImgQrCode") as ImageView).drawable)
        // 复制 puts the adviser id on the clipboard, and 打开 starts an outside app, which the driver
        // records in outside.
        driver.run("复制").run("打开")
        val clip = driver.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals("kaoyan_helper", clip)
        assertEquals("com.tencent.mm", driver.outside.last().component?.packageName)
        // A long press on the QR code asks for storage permission, and Allow lets the image be
        // saved.
        driver.find("#mImgQrCode")!!.performLongClick()
        driver.settle().run("Allow").settle(2000)
        // Exactly one insert into the shared images collection must be recorded, and its display
        // name starts with image_.
        val saved = shadowOf(driver.app.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertTrue(saved.contentValues.toString(), saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("image_"))
        // back lands on the details screen, so the pay page is no longer on the stack.
        assertTrue(driver.screen(), driver.run("back").top is ClaDetailsActivity) // the pay page closed itself
    }

    @Test
    fun paidOrderWithAnAdviserOpensTheSuccessPageAndAnOrderWithNoStateNothing() {
        // A plain activity serves only to capture the intents that PayResultHelper starts.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Builds an order where only the status changes between calls.
        fun order(status: String?) = OrderSubmitResult(orderId = 7, orderStatus = status,
            paymentInfo = PaymentInfo(null, "http://pay.test/pay/index.html", 0), wechat = "kaoyan_helper", productId = 102, claType = 1)
        // Status DEAL with an adviser goes to PaySuccessfulActivity, passing the order as data and
        // the flag given here (1).
        PayResultHelper.navigate(activity, order("DEAL"), 1)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PaySuccessfulActivity::class.java.name, started.component?.className)
        assertEquals("kaoyan_helper", started.getParcelableExtra<OrderSubmitResult>("data")?.wechat)
        assertEquals(1, started.getIntExtra("flag", -1))

        // With no status, nothing is started.
        PayResultHelper.navigate(activity, order(null))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
