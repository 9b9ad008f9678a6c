/*
 * Times HeartbeatManager and WebSocketReconnector on real threads with real sleeps. With a 1 s
 * interval, a manager whose beats are never answered must report death after exactly three beats,
 * while one that calls resetMissedCount from each beat must survive 4.5 s. The reconnector
 * subclass only counts connect calls, to show which tries ran.
 */
package com.melsanor.melsanor_live_sdk.websocket

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The heartbeat gives up after three unanswered beats; the reconnector's first try is immediate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HeartbeatReconnectTest {
    @Test
    fun threeUnansweredHeartbeatsMeanDeathAndAnswersKeepItAlive() {
        val beats = AtomicInteger()
        val death = CountDownLatch(1)
        val silent = HeartbeatManager(object : HeartbeatManager.HeartbeatListener {
            override fun onHeartbeat() { beats.incrementAndGet() }
            override fun onDeath() = death.countDown()
        }, 1)
        silent.start()
        // Death must come within 6 s, by which time exactly three beats were sent.
        assert(death.await(6, TimeUnit.SECONDS))
        assertEquals(3, beats.get())

        val answered = AtomicInteger()
        // lateinit because the listener refers to manager before its constructor has returned.
        lateinit var manager: HeartbeatManager
        val deaths = AtomicInteger()
        manager = HeartbeatManager(object : HeartbeatManager.HeartbeatListener {
            // Resetting inside the callback answers each beat at once, so the missed count never
            // reaches three.
            override fun onHeartbeat() { answered.incrementAndGet(); manager.resetMissedCount() }
            override fun onDeath() { deaths.incrementAndGet() }
        }, 1)
        manager.start()
        Thread.sleep(4500)
        manager.release()
        assertEquals(0, deaths.get())
        assert(answered.get() >= 4)
    }

    @Test
    fun firstReconnectRunsAtOnceLaterOnesWaitAndResetRestoresTheCount() {
        val connects = AtomicInteger()
        val reconnector = object : WebSocketReconnector() {
            override fun connect() { connects.incrementAndGet() }
        }
        // The first try runs within 300 ms.
        reconnector.reconnect()
        Thread.sleep(300)
        assertEquals(1, connects.get())

        // the next try waits 1 to 6 s; stopping cancels it
        reconnector.reconnect()
        Thread.sleep(300)
        assertEquals(1, connects.get())
        reconnector.resetAndStop()

        // After resetAndStop the count is back at its start, so this try is immediate again and
        // makes the second connect.
        reconnector.reconnect()
        Thread.sleep(300)
        assertEquals(2, connects.get())
        reconnector.resetAndStop()
    }
}
