package com.melsanor.melsanor_live_sdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.blankj.utilcode.util.Utils
import com.melsanor.melsanor_live_sdk.listener.ImListener
import com.melsanor.melsanor_live_sdk.listener.entity.Room
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveSendMsgRes
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import liveserver.LiveServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections

/** The app's live path: MelsanorLiveSdk.initSDK joins the room, its chat and the courseware clock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveSdkJobTest {
    @Test
    fun platformLiveJoinsRoomChatAndCoursewareClock() {
        val server = LiveServer.launch(0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.init(activity.application)
        LiveNetEnv.setSecure(false)
        val sdk = MelsanorLiveSdk.getInstance()
        sdk.setHost(server.host(), server.host(), server.host())
        sdk.initSDK(FrameLayout(activity), FrameLayout(activity), true, "1.1.8", PlatformInitParam("sign", 2001, 90001, "u-9", "小李", 1, "", 1))
        sdk.start()

        var room: Room? = null
        val sequences = Collections.synchronizedList(mutableListOf<Long>())
        val chat = Collections.synchronizedList(mutableListOf<String>())
        sdk.setOnReceiveRoomInfoListener { room = it }
        sdk.setSequenceListener { sequences.add(it) }
        sdk.setImListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImListener::class.java)) { _, m, args ->
            chat.add(m.name)
            if (m.name == "onSendMsgSuccess") chat.add((args[0] as ImLiveSendMsgRes.DataBean).msgData)
            null
        } as ImListener)

        fun waitUntil(what: String, cond: () -> Boolean) {
            val end = System.currentTimeMillis() + 15000
            while (!cond()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                check(System.currentTimeMillis() < end) { "no $what; sequences $sequences, chat $chat" }
                Thread.sleep(10)
            }
        }
        waitUntil("room") { room != null }
        assertEquals("第一章答疑直播", room!!.getsName())
        // the player's live position (info 802) drives the courseware clock
        waitUntil("clock") { sequences.any { it >= 3000 } }
        waitUntil("chat login") { "onImLoginSuccess" in chat }
        sdk.sendMsg("老师好")
        waitUntil("sent") { "老师好" in chat }
        sdk.onDestroy()
        server.stop()
        LiveNetEnv.setSecure(true)
    }

    @Test
    fun platformPlaybackLogsInAndRunsTheCoursewareClock() {
        val server = LiveServer.launch(0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.init(activity.application)
        val sdk = MelsanorLiveSdk.getInstance()
        sdk.setHost(server.host(), server.host(), server.host())
        sdk.initSDK(FrameLayout(activity), FrameLayout(activity), false, "1.1.8", PlatformInitParam("sign", 2001, 90002, "u-9", "小李", 1, "", 1))
        sdk.start()
        var room: Room? = null
        val sequences = Collections.synchronizedList(mutableListOf<Long>())
        sdk.setOnReceiveRoomInfoListener { room = it }
        sdk.setSequenceListener { sequences.add(it) }
        val end = System.currentTimeMillis() + 15000
        while (room == null || sequences.none { it >= 2000 }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            check(System.currentTimeMillis() < end) { "room $room, sequences $sequences" }
            Thread.sleep(10)
        }
        assertEquals("开班典礼回放", room!!.getsName())
        sdk.onDestroy()
        server.stop()
    }
}
