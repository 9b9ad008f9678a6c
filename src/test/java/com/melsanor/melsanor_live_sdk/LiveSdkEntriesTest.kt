/*
 * Exercises the SDK's other ways in against the per-test LiveServer inside a FragmentActivity:
 * joining by app token or by invite code, the pseudo-live start position, a coupon and the raffle
 * shown through real widgets, and the ready-made MelsanorLiveFragment. Results come back through
 * callbacks or through the view tree. The tests poll them with live.await, which also runs the
 * main looper, and read what widgets show by walking every descendant view with views and texts.
 */
package com.melsanor.melsanor_live_sdk

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melsanor.melsanor_live_sdk.listener.ImListener
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveSendMsgRes
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import com.melsanor.melsanor_live_sdk.widget.landpage.MelsanorLiveFragment
import com.melsanor.melsanor_live_sdk.widget.raffle.RaffleDialog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Collections

/**
 * The SDK's other entries against the live-server stand-in: rooms (and their chat) by the caller's token and by invite code, pseudo-live,
 * the raffle and the promotes' coupons, the ready-made live page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveSdkEntriesTest {
    @get:Rule val live = LiveServerRule()
    /**
     * Lazy, so the activity is built on first use inside a test, after the rule's before step has
     * run.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    private val student = PlatformInitParam("room-90001-sign", 2001, 90001, "7001", "小王", 0, "", 1)

    /**
     * Depth-first, each parent before its children; a view that is not a ViewGroup gives a
     * one-element list of itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Buttons are included, since Button extends TextView.
     */
    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun roomsByTokenAndByInviteCode() {
        // The same checks run once per entry: init with a room id and initWithInviteCode with a
        // code. Each pass takes the instance from getInstance and destroys it at the end.
        for (enter in listOf<(MelsanorLiveSdk, OnAuthListener) -> Unit>(
            { sdk, l -> sdk.init(FrameLayout(activity), FrameLayout(activity), "app-token-7", "order-1", "90001", true, "1.0", l) },
            { sdk, l -> sdk.initWithInviteCode(FrameLayout(activity), FrameLayout(activity), "app-token-8", "order-1", "KY90001", true, "1.0", l) })) {
            val sdk = MelsanorLiveSdk.getInstance()
            // null means no answer yet; on failure the message is kept so the check below can
            // report it.
            var auth: String? = null
            var room: String? = null
            enter(sdk, object : OnAuthListener {
                override fun onAuthSuccess() { auth = "ok" }
                override fun onAuthFailed(msg: String, e: Exception, code: Int) { auth = msg }
            })
            sdk.setOnReceiveRoomInfoListener { room = it.getsName() }
            // the chat logs in with the caller's token: a message sent comes back
            val chat = Collections.synchronizedList(mutableListOf<String>())
            // A sent message is stored as its echoed text rather than the method name, so one list
            // can be searched for both the login event and the message.
            sdk.setImListener(listenerOf<ImListener> { name, args ->
                chat.add(if (name == "onSendMsgSuccess") (args!![0] as ImLiveSendMsgRes.DataBean).msgData else name)
            })
            live.await("the room and the chat's login") { room != null && "onImLoginSuccess" in chat }
            // check rather than assert, so a failure shows what auth and room actually held.
            check(auth == "ok" && room == "第一章答疑直播") { "$auth $room" }
            // Sent only after the login is confirmed; the await below expects the same text back
            // through onSendMsgSuccess.
            sdk.sendMsg("老师好")
            live.await("the message back") { "老师好" in chat }
            sdk.onDestroy()
        }
    }

    @Test
    fun pseudoLivePlaysTheRecordingFromWhereTheLiveClassIs() {
        // the live class (its recording is lesson 90002) has run 3 s when the student comes in
        Thread.sleep(3000)
        val sdk = MelsanorLiveSdk.getInstance()
        val sequences = Collections.synchronizedList(mutableListOf<Long>())
        sdk.initSDKWithPseudoLive(FrameLayout(activity), FrameLayout(activity), "1.0", student)
        sdk.setSequenceListener { sequences.add(it) }
        live.await("the recording's first second") { sequences.isNotEmpty() }
        // sequences[0] is the first position reported, so starting from zero fails here even if
        // later positions catch up.
        check(sequences[0] >= 3000) { "plays from ${sequences[0]} ms" }
        sdk.onDestroy()
    }

    @Test
    fun couponIsClaimedAndTheRaffleResultReachesTheDialog() {
        val sdk = MelsanorLiveSdk.getInstance()
        sdk.initSDK(FrameLayout(activity), FrameLayout(activity), true, "1.0", student)
        sdk.start()
        // The raffle result is read from the latest AlertDialog, which Robolectric's
        // ShadowAlertDialog keeps track of.
        sdk.setRaffleWidget(RaffleDialog(activity))
        var opened: String? = null
        sdk.setPromoteWidget { opened = it.name }
        // at 3.5 s a coupon and a course are promoted: the SDK claims the coupon, the caller opens the course
        live.await("the promotes") { sdk.promoteWidget?.isShowing == true }
        val list = sdk.promoteWidget.contentView
        // Clicks every button in the list, the coupon's and the course's; the coupon's click
        // should produce the claimed text and the course's the name recorded above.
        views(list).filterIsInstance<Button>().forEach { it.performClick() }
        live.await("the coupon claimed") { "领取成功" in texts(list) }
        check(opened == "零基础自考全程班") { "$opened" }
        // the raffle begins at 30 s and is drawn at 40 s among the room's students: this one alone, who wins
        live.await("the raffle's result", 50) { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() } == "恭喜您在 真题资料包 中奖！" }
        sdk.onDestroy()
    }

    @Test
    fun readyMadeLivePageShowsTheRoom() {
        val fragment = MelsanorLiveFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.initSunlandLiveSDK(student, true, LiveNetEnv.Env.RELEASE)
        live.await("the room's title") { "第一章答疑直播" in texts(fragment.requireView()) }
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }
}
