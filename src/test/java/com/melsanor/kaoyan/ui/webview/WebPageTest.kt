/*
 * Tests WebViewActivity: the 冲刺活动 link loads the server's share page, whose script opens course
 * details and starts a share. It also covers the details screen's own share and the bridge's route
 * to the PDF viewer. sharedText unwraps the chooser intent that a share starts. The first test
 * reads the outside intents the driver records; the second builds the activity with a URL extra
 * and calls the JavaScript interface registered as "android" directly.
 */
package com.melsanor.kaoyan.ui.webview

import android.content.Intent
import android.webkit.WebView
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsActivity
import com.melsanor.kaoyan.ui.page.HomePageTest
import com.melsanor.kaoyan.ui.page.HomePageTest.Companion.until
import com.melsanor.kaoyan.ui.pdf.PdfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WebPageTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    /** The text that a share hands to Android's share chooser. */
    private fun sharedText(chooser: Intent): String {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent under EXTRA_INTENT, and the text sits in that
        // inner intent.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun webLinkOpensTheServersPageWhoseCallsOpenDetailsAndShare() {
        // Waits until the web page's address appears in the screen dump.
        val d = HomePageTest.home().run("冲刺活动").until { top is WebViewActivity && "(page " in screen() }
        val url = Servers.api.baseUrl() + "share/product-103.html"
        // The app loads the link with platform=2 added as its query.
        assertTrue(d.screen(), "(page $url?platform=2)" in d.screen() && "冲刺活动" in d.screen())

        // The page's 查看课程 button calls into the app, which opens the details for product 103.
        d.run("page 查看课程").until { top is ClaDetailsActivity }
        assertEquals(103, d.top!!.intent.getIntExtra("ClaProductId", 0))
        // The page's share opens the app's share panel, and its 微信 option starts the chooser.
        d.run("back").run("page 分享给好友").until { find("微信") != null }.run("微信")
        // The shared text carries both the course title and the share page's URL.
        assertTrue(sharedText(d.outside.last()).let { "英语（二）冲刺班" in it && url in it })

        d.run("back").run("英语（二）冲刺班").until { top is ClaDetailsActivity && find("#mImgClaShared") != null }
        // Counts the intents recorded so far, so only the ones from this share are taken; there
        // must be exactly one.
        val before = d.outside.size
        d.run("#mImgClaShared").until { find("微信") != null }.run("微信")
        assertTrue(sharedText(d.outside.drop(before).single()).let { "英语（二）冲刺班" in it && url in it })
    }

    @Test
    fun pagesPdfLinkOpensThePdfViewer() {
        val a = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("url", "http://127.0.0.1:9/p.html")).setup().get()
        // Walks the view tree from the decor view and collects every WebView; there must be
        // exactly one.
        val web = ArrayList<WebView>().also { fun walk(v: android.view.View) { if (v is WebView) it.add(v); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }; walk(a.window.decorView) }.single()
        val bridge = shadowOf(web).getJavascriptInterface("android") as WebViewActivity.JsBridge

        // Type 100 opens PdfActivity with the params' url as pdfUrl and their title.
        bridge.H5ToNativeOpenPage("{\"type\":100,\"params\":{\"url\":\"http://h/a.pdf\",\"title\":\"讲义\"}}")
        shadowOf(a).nextStartedActivity.let { assertEquals(PdfActivity::class.java.name, it.component!!.className); assertEquals("http://h/a.pdf", it.getStringExtra("pdfUrl")); assertEquals("讲义", it.getStringExtra("title")) }
    }
}
