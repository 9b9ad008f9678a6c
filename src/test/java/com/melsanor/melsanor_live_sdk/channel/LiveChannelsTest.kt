/*
 * Feeds raw frames straight into LiveRoomChannel and ImLiveChannel through handleMessage2, with no
 * server. It checks which listener methods are called and whether canConnect still allows a
 * reconnect afterwards. The listeners are listenerOf proxies logging into calls: arg gives the
 * first argument of a method's first call, and called tells whether it was called at all. Room
 * frames wrap an eType and a JSON string in bytes; IM frames carry cmd, result and data.
 */
package com.melsanor.melsanor_live_sdk.channel

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.melsanor.melsanor_live_sdk.listenerOf
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Collections

/** The room and IM channels' message dispatch rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveChannelsTest {
    private val calls: MutableList<Pair<String, List<Any?>>> = Collections.synchronizedList(mutableListOf())
    private val app get() = RuntimeEnvironment.getApplication()

    private inline fun <reified T> recorder(): T = listenerOf { name, args -> calls.add(name to (args?.toList() ?: emptyList())) }

    /**
     * first throws when the method was never called, so arg fails at once in that case.
     */
    private fun arg(name: String): Any? = synchronized(calls) { calls.first { it.first == name }.second.first() }
    private fun called(name: String) = synchronized(calls) { calls.any { it.first == name } }

    private fun platformParam() = PlatformInitParam("sign", 2001, 90001, "u-7", "小王", 1, "", 1)

    @Before
    fun setUp() = Utils.init(app)

    @Test
    fun roomMessagesGoToTheirHandlers() {
        // recorder() takes its type from the constructor's first parameter.
        val channel = LiveRoomChannel(recorder(), app, platformParam())
        channel.handleMessage2("""{"eType":10040,"bytes":"{\"lSequence\":3000,\"qtype\":1,\"optionCount\":4,\"answer\":\"B\"}"}""")
        // A frame that is not JSON, placed between two valid ones: the assertions below show it
        // neither stops the later frame nor reaches onError.
        channel.handleMessage2("not json")
        // The error frame's iCode is expected at onErrorCode as a plain number, 10034.
        channel.handleMessage2("""{"eType":10010,"bytes":"{\"sError\":\"kicked\",\"iCode\":10034,\"operation\":3}"}""")
        assertEquals("B", (arg("onQuestionBegin") as QuestionBeginNotify).answer)
        assertEquals(10034, arg("onErrorCode"))
        assertFalse(called("onError"))
        // after an error the room does not reconnect by itself
        assertFalse(channel.canConnect())
        channel.close()
    }

    @Test
    fun imNoticesForOtherRoomsAreIgnored() {
        // Nothing listens on port 1, and none is needed, since frames are handed to handleMessage2
        // directly; 91001 is the liveId this channel takes notices for.
        val channel = ImLiveChannel(recorder(), app, "ws://127.0.0.1:1", "token", 91001)
        assertTrue(channel.canConnect())
        // Both frames name liveId 5, not 91001, so neither may reach the listener or stop
        // reconnection.
        channel.handleMessage2("""{"cmd":12,"result":0,"data":{"liveId":5,"number":9}}""")
        channel.handleMessage2("""{"cmd":9,"result":0,"data":{"liveId":5}}""")
        assertFalse(called("onUserBatchOffline") || called("onKickedOut"))
        // The same frame for this channel's liveId does get through, passing number 9, and still
        // leaves canConnect true.
        channel.handleMessage2("""{"cmd":12,"result":0,"data":{"liveId":91001,"number":9}}""")
        assertEquals(9, arg("onUserBatchOffline"))
        assertTrue(channel.canConnect())
        channel.handleMessage2("""{"cmd":9,"result":0,"data":{"liveId":91001}}""")
        assertTrue(called("onKickedOut"))
        assertFalse(channel.canConnect())
        channel.close()
    }

    @Test
    fun imLoginRefusedStopsReconnecting() {
        val channel = ImLiveChannel(recorder(), app, "ws://127.0.0.1:1", "token", 91001)
        // A cmd 2 reply with result 15 is expected at onLoginFailed, and reconnection stops.
        channel.handleMessage2("""{"cmd":2,"result":15}""")
        assertEquals(15, arg("onLoginFailed"))
        assertFalse(channel.canConnect())
        channel.close()
    }
}
