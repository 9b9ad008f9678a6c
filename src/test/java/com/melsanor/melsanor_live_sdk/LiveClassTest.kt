/*
 * Drives the SDK end to end in a Robolectric activity against the LiveServer that LiveServerRule
 * starts for each test: one test joins room 90001 in live mode, the other room 90002 in playback.
 * Listeners are proxies from listenerOf that log every callback's name and arguments into calls.
 * The tests poll that log through live.await, which also advances the main looper, until the
 * expected callbacks have arrived, and only then check their arguments. A callback that never
 * comes therefore fails as a timeout naming what was awaited, not as an assertion.
 */
package com.melsanor.melsanor_live_sdk

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.melsanor.melsanor_live_sdk.listener.CoursewareListener
import com.melsanor.melsanor_live_sdk.listener.ImListener
import com.melsanor.melsanor_live_sdk.listener.OnReceiveRoomInfoListener
import com.melsanor.melsanor_live_sdk.listener.entity.Room
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveReceiveMsgNotify
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.QuestionWidgetInterface
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** The live-class SDK as the app drives it (MelsanorLiveSdk.initSDK) against the live-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveClassTest {
    @get:Rule val live = LiveServerRule()
    /**
     * Synchronized because callbacks may arrive off the test thread while await polls; args locks
     * the list while filtering it, since iterating a synchronized list needs the lock held.
     */
    private val calls: MutableList<Pair<String, List<Any?>>> = Collections.synchronizedList(mutableListOf())

    /**
     * Any listener interface becomes a recorder; a call with no arguments is stored with an empty
     * list, so the entries that args returns are never null.
     */
    private inline fun <reified T> recorder(): T = listenerOf { name, args -> calls.add(name to (args?.toList() ?: emptyList())) }

    /**
     * The argument lists of every recorded call of that method, oldest first, so index 0 is the
     * first call.
     */
    private fun args(name: String) = synchronized(calls) { calls.filter { it.first == name }.map { it.second } }

    /**
     * Only the room id varies between the two tests, including inside the sign.
     */
    private fun param(roomId: Long) = PlatformInitParam("room-$roomId-sign", 2001, roomId, "7001", "小王", 0, "", 1)

    /**
     * A set-up Activity supplies the context; the pair is destructured as courseware container
     * then video container, the order initSDK takes them.
     */
    private fun containers(): Pair<FrameLayout, FrameLayout> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return FrameLayout(activity) to FrameLayout(activity)
    }

    @Test
    fun liveClassLogsInAndReceivesPageChatAndQuestion() {
        val sdk = MelsanorLiveSdk.getInstance()
        val (ppt, video) = containers()
        // true here and false in the playback test is the only mode difference between the two
        // calls, besides the room.
        sdk.initSDK(ppt, video, true, "test", param(90001))
        sdk.start()
        sdk.setCoursewareListener(recorder<CoursewareListener>())
        sdk.setImListener(recorder<ImListener>())
        sdk.setQuestionWidget(recorder<QuestionWidgetInterface>())
        sdk.setOnReceiveRoomInfoListener(recorder<OnReceiveRoomInfoListener>())
        val sequences = Collections.synchronizedList(mutableListOf<Long>())
        sdk.setSequenceListener { sequences.add(it) }
        // The second client is opened only after this one reports its IM login, so the chat text
        // below goes to a room this client is already listening to.
        live.await("IM login") { args("onImLoginSuccess").isNotEmpty() }
        // another student of the room says something in its chat
        val other = OkHttpClient().newWebSocket(Request.Builder().url("ws://${live.server.host()}/").build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("""{"cmd":80,"data":{"sign":"s","partnerId":2001,"roomId":90001,"userId":"7002","userName":"小李","userRole":0}}""")
                webSocket.send("""{"cmd":4,"data":{"liveId":91001,"msgData":"老师好","msgType":1}}""")
            }
        })
        // The three callbacks are awaited together because their order across the two connections
        // is not fixed.
        live.await("page, chat and question") {
            args("onCoursewareLoadSuccess").isNotEmpty() && args("onReceiveMsgNotify").isNotEmpty() && args("onQuestionBeginNotify").isNotEmpty()
        }
        assertEquals("第一章答疑直播", (args("onReceivedRoomInfo")[0][0] as Room).getsName())
        // the player's live position (info 802) drives the courseware clock
        live.await("the courseware clock") { sequences.any { it >= 3000 } }
        // The first two arguments of onCoursewareLoadSuccess are the courseware id and the page
        // id, as CoursewareListener declares them in OfflineCourseTest.
        assertEquals(listOf(501, 1), args("onCoursewareLoadSuccess")[0].take(2))
        assertEquals("老师好", (args("onReceiveMsgNotify")[0][0] as ImLiveReceiveMsgNotify.DataBean).msgData)
        assertEquals("B", (args("onQuestionBeginNotify")[0][0] as QuestionBeginNotify).answer)
        // 1000 is the normal-closure code of the WebSocket protocol; closing it and destroying the
        // SDK leaves no connection open for the next test.
        other.close(1000, null)
        sdk.onDestroy()
    }

    @Test
    fun playbackLogsInAndGetsItsPageAndIncrements() {
        val sdk = MelsanorLiveSdk.getInstance()
        val (ppt, video) = containers()
        sdk.initSDK(ppt, video, false, "test", param(90002))
        sdk.start()
        sdk.setCoursewareListener(recorder<CoursewareListener>())
        sdk.setOnReceiveRoomInfoListener(recorder<OnReceiveRoomInfoListener>())
        live.await("login") { args("onReceivedRoomInfo").isNotEmpty() }
        assertEquals("开班典礼回放", (args("onReceivedRoomInfo")[0][0] as Room).getsName())
        // page 1 is shown at 18 s; page 2 comes at 20 s with the increments
        sdk.seekTo(18000)
        live.await("pages") { args("onCoursewareLoadSuccess").map { it[1] }.containsAll(listOf(1, 2)) }
        sdk.onDestroy()
    }
}
