package com.melsanor.melsanor_live_sdk

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import com.melsanor.melsanor_live_sdk.widget.landpage.MelsanorLiveFragment
import liveserver.LiveServer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The SDK's other entries against the live-server stand-in: rooms by the caller's token and by invite code, the ready-made live page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveSdkEntriesTest {
    private lateinit var server: LiveServer
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        }
    }

    @Before
    fun setUp() {
        Utils.init(activity.application)
        server = LiveServer.launch(0)
        LiveNetEnv.setSecure(false)
        MelsanorLiveSdk.getInstance().setHost(server.host(), server.host(), server.host())
    }

    @After
    fun tearDown() {
        server.stop()
        LiveNetEnv.setSecure(true)
    }

    @Test
    fun roomsByTokenAndByInviteCode() {
        for (enter in listOf<(MelsanorLiveSdk, OnAuthListener) -> Unit>(
            { sdk, l -> sdk.init(FrameLayout(activity), FrameLayout(activity), "app-token-7", "order-1", "90001", true, "1.0", l) },
            { sdk, l -> sdk.initWithInviteCode(FrameLayout(activity), FrameLayout(activity), "app-token-8", "order-1", "KY90001", true, "1.0", l) })) {
            val sdk = MelsanorLiveSdk.getInstance()
            var auth: String? = null
            var room: String? = null
            enter(sdk, object : OnAuthListener {
                override fun onAuthSuccess() { auth = "ok" }
                override fun onAuthFailed(msg: String, e: Exception, code: Int) { auth = msg }
            })
            sdk.setOnReceiveRoomInfoListener { room = it.getsName() }
            await("the room") { room != null }
            check(auth == "ok" && room == "第一章答疑直播") { "$auth $room" }
            sdk.onDestroy()
        }
    }

    @Test
    fun readyMadeLivePageShowsTheRoom() {
        val fragment = MelsanorLiveFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.initSunlandLiveSDK(PlatformInitParam("room-90001-sign", 2001, 90001, "7001", "小王", 0, "", 1), true, LiveNetEnv.Env.RELEASE)
        fun texts(v: View): List<String> = (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
        await("the room's title") { "第一章答疑直播" in texts(fragment.requireView()) }
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }
}
