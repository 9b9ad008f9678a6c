/*
 * Downloads recorded lesson 90002 through OfflineManager from a LiveServer, pausing it at the
 * first bytes and starting it again, then stops the server and plays the lesson through the SDK
 * from disk. The download observer does the pausing; getDownloadState and isOfflineCompleted are
 * polled for the two phases, and the files under the external files dir are checked before the
 * server goes. Playback must then bring page 1, the first two chat records, and page 3 after a
 * seek, all with no server.
 */
package com.melsanor.melsanor_live_sdk.offline

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.blankj.utilcode.util.Utils
import com.melsanor.melsanor_live_sdk.MelsanorLiveSdk
import com.melsanor.melsanor_live_sdk.listenerOf
import com.melsanor.melsanor_live_sdk.listener.CoursewareListener
import com.melsanor.melsanor_live_sdk.listener.ImListener
import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import liveserver.LiveServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.Collections

/** A recorded lesson downloaded through OfflineManager (paused and resumed), then replayed with the server gone (its pages and past chat). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineCourseTest {
    /**
     * The same loop as LiveServerRule.await with a fixed 30 s limit; this test starts its own
     * server instead of using the rule, so it can stop it halfway.
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        }
    }

    @Test
    fun downloadResumesAfterAPauseAndReplaysItsPagesWithNoServer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.init(activity.application)
        val server = LiveServer.launch(0)
        LiveNetEnv.setSecure(false)
        val offline = OfflineManager.getInstance()
        offline.init(activity, 3)
        offline.setHost(server.host(), server.host(), server.host())
        val param = PlatformInitParam("room-90002-sign", 2001, 90002, "7001", "小王", 0, "", 1)
        val results = Collections.synchronizedList(mutableListOf<String>())
        // startDownload is called twice, so success may be reported more than once; the check
        // below removes duplicates and wants only ok.
        val listener = object : OfflineListener {
            override fun success() { results.add("ok") }
            override fun fail(msg: String, e: Exception) { results.add(msg) }
        }
        // -1 means not paused yet, so the observer pauses only once, on the first report with
        // bytes finished.
        var pausedAt = -1L
        offline.addDownLoadObserver("90002") { info ->
            // the first bytes in: the user pauses
            if (pausedAt < 0 && info.finish > 0) {
                pausedAt = info.finish
                offline.pauseDownload("90002")
            }
        }
        offline.startDownload(param, listener)
        await("the pause") { offline.getDownloadState("90002") == 8 }
        val info = offline.getDownLoadInfo("90002")
        // The pause must have left the lesson incomplete, or the resume below would prove nothing;
        // the message shows how far it got.
        assertTrue("${info.finish} of ${info.totalSize}", info.finish < info.totalSize)
        // The same call that started the download resumes it.
        offline.startDownload(param, listener)
        await("the whole lesson") { offline.isOfflineCompleted("90002") }
        assertEquals(listOf("ok"), results.distinct())
        val dir = File(activity.getExternalFilesDir(null), "melsanor_live/90002")
        assertTrue(File(dir, "course_info").isFile)
        // the page images come apart from the video, each saved on the main looper: all 3 before the server goes
        await("the 3 pages on disk") { File(dir, "ppt").list()?.size == 3 }
        // From here no request can be answered, so everything below comes from the files on disk.
        server.stop()

        val pages = Collections.synchronizedList(mutableListOf<Int>())
        val sdk = MelsanorLiveSdk.getInstance()
        // false for playback, with the same parameters that named the download.
        sdk.initSDK(FrameLayout(activity), FrameLayout(activity), false, "test", param)
        sdk.setCoursewareListener(object : CoursewareListener {
            override fun onCoursewareLoadSuccess(courseId: Int, pageId: Int, type: Int) { pages.add(pageId) }
            override fun onCoursewareLoadFailed(courseId: Int, pageId: Int, type: Int) {}
        })
        // the lesson's past chat, from its file on disk
        val chat = Collections.synchronizedList(mutableListOf<String>())
        sdk.setImListener(listenerOf<ImListener> { name, args ->
            if (name == "onVideoMsgRecordFetch") (args!![0] as List<*>).forEach { chat.add((it as PullVideoMsgRecord.MessageRecord).message_content) }
        })
        await("page 1") { 1 in pages }
        // take(2) requires the first two records to be exactly these, in this order.
        await("the first 10 s of chat") { chat.take(2) == listOf("欢迎同学们", "老师好") }
        // 301000 ms is past the 300 s mark, where page 3 is expected.
        sdk.seekTo(301000)
        await("page 3 after the seek") { 3 in pages }
        sdk.onDestroy()
        LiveNetEnv.setSecure(true)
    }
}
