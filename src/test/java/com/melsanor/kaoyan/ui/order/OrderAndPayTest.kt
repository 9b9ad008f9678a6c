package com.melsanor.kaoyan.ui.order

import android.app.Activity
import android.content.ClipboardManager
import android.provider.MediaStore
import android.widget.ImageView
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.melsanor.kaoyan.entity.LoginUserInfo
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.entity.PaymentInfo
import com.melsanor.kaoyan.event.ExamAttendEvent
import com.melsanor.kaoyan.event.MessageEvent
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsActivity
import com.melsanor.kaoyan.ui.page.HomePageTest.Companion.until
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import com.melsanor.kaoyan.utils.PayResultHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderAndPayTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test @Config(qualifiers = "h2000dp")
    fun freeCourseIsOrderedAndJoinsTheStudyListAtOnce() {
        val driver = AppDriver().signIn("13700000016").run("自考入门公开课").until { top is ClaDetailsActivity }
        val screen = driver.settle(2000).run("#mTvApply").settle(2000).screen()
        assertTrue(screen, screen.contains("课程报名成功"))
        val mine = OrderListTest.api("course/mine", "project_second_id=33").getAsJsonArray("data")
        assertTrue(mine.toString(), mine.any { it.asJsonObject["product_id"].asInt == 101 })
    }

    @Test @Config(qualifiers = "h2000dp")
    fun paidCourseIsPaidOnTheServerAndTheAdviserIsSavedAndOpened() {
        val driver = AppDriver().signIn("13700000018").run("英语（二）冲刺班").until { top is ClaDetailsActivity }
        driver.settle(2000).run("#mTvApply").settle(2000).run("page 返回应用") // the page reports it unpaid: the app stays
        assertTrue(driver.screen(), driver.top is WebViewActivity)
        val order = OrderListTest.api("order/list", "page=1").getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject
        assertEquals("NEW", order["state"].asString)
        Servers.api.markPaid(order["id"].asInt)
        driver.run("page 刷新支付结果").run("page 返回应用").settle(2000)
        assertTrue(driver.screen(), driver.top is PaySuccessfulActivity && "kaoyan_helper" in driver.screen())
        assertNotNull((driver.find("#mImgQrCode") as ImageView).drawable)
        driver.run("复制").run("打开")
        val clip = driver.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals("kaoyan_helper", clip)
        assertEquals("com.tencent.mm", driver.outside.last().component?.packageName)
        driver.find("#mImgQrCode")!!.performLongClick()
        driver.settle().run("Allow").settle(2000)
        val saved = shadowOf(driver.app.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertTrue(saved.contentValues.toString(), saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("image_"))
    }

    /** What the app posts on its event bus. */
    class Heard {
        val events = ArrayList<Int>()
        @Subscribe fun on(e: MessageEvent) { events.add(e.value) }
        @Subscribe fun on(e: ExamAttendEvent) { events.add(-e.value) }
    }

    private val heard = Heard()
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before fun listen() {
        SPUtils.getInstance().clear() // a fresh install
        EventBus.getDefault().register(heard)
    }
    @After fun stop() = EventBus.getDefault().unregister(heard)

    private fun order(status: String?, wechat: String? = null) = OrderSubmitResult(orderId = 7, orderStatus = status,
        paymentInfo = PaymentInfo(null, "http://pay.test/pay/index.html", 0), wechat = wechat, productId = 102, claType = 1)

    @Test
    fun newOrderOpensThePayPageForResultWithTheSessionAndOrder() {
        UserSession.saveUserInfo(LoginUserInfo(LoginUserInfo.UserBean(10001, "13800138000", 100004, "", "", "", "", ""), "tok"))
        PayResultHelper.navigate(activity, order("NEW"), 1)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebViewActivity::class.java.name, started.intent.component?.className)
        assertEquals(0, started.requestCode)
        assertEquals("http://pay.test/pay/index.html?app_id=YOUR_APP_ID&version=118&token=tok&user_id=10001&order_id=7",
            started.intent.getStringExtra("url"))
        assertEquals(1, started.intent.getIntExtra("flag", -1))
        assertEquals(7, started.intent.getIntExtra("orderId", -1))
    }

    @Test
    fun paidOrderToastsWithoutAdviserAndOpensTheSuccessPageWithOne() {
        PayResultHelper.navigate(activity, order("DEAL"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("课程报名成功，开始学习吧~", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)

        PayResultHelper.navigate(activity, order("DEAL", wechat = "kaoyan_helper"), 1)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PaySuccessfulActivity::class.java.name, started.component?.className)
        assertEquals("kaoyan_helper", started.getParcelableExtra<OrderSubmitResult>("data")?.wechat)
        assertEquals(1, started.getIntExtra("flag", -1))
        assertEquals(listOf(0, 0), heard.events)

        PayResultHelper.navigate(activity, order(null))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun payPageCallbackOpensTheSuccessPageOnlyForAPaidOrder() {
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        val bridge = WebViewActivity.JsBridge(page, 1)
        bridge.H5ToNativePayReturn("""{"params":{"err":1,"msg":"订单未支付","ret":null}}""")
        assertNull(shadowOf(page).nextStartedActivity)
        assertFalse(page.isFinishing)

        bridge.H5ToNativePayReturn("""{"params":{"err":0,"msg":"","ret":{"orderInfo":{"id":7,"product_id":102,""" +
            """"product_name":"零基础自考全程班","price":199.0,"wechat":"kaoyan_helper","qrcode":"http://q.test/a.png","qrcode_desc":"扫码"}}}}""")
        val started = shadowOf(page).nextStartedActivity
        assertEquals(PaySuccessfulActivity::class.java.name, started.component?.className)
        val data = started.getParcelableExtra<OrderSubmitResult>("data")!!
        assertEquals(listOf("kaoyan_helper", "http://q.test/a.png", "扫码"), listOf(data.wechat, data.qrcode, data.qrcode_desc))
        assertEquals(102, data.productId)
        assertEquals(1, started.getIntExtra("flag", -1))
        assertEquals(listOf(-7), heard.events)
        assertTrue(page.isFinishing)
    }
}
