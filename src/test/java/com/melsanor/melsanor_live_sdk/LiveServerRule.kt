/*
 * A JUnit rule that gives each test its own LiveServer on a free port, sends the SDK there over
 * plain ws/http, and restores secure mode afterwards. It also holds the polling helper and the
 * reflective listener factory that all these tests share.
 */
package com.melsanor.melsanor_live_sdk

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv
import liveserver.LiveServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/** The live-server stand-in for each test, the SDK pointed at it over ws/http; stopped after the test. */
class LiveServerRule : ExternalResource() {
    lateinit var server: LiveServer

    override fun before() {
        Utils.init(RuntimeEnvironment.getApplication())
        // 0 asks for any free port; host() then gives the address actually bound.
        server = LiveServer.launch(0)
        LiveNetEnv.setSecure(false)
        MelsanorLiveSdk.getInstance().setHost(server.host(), server.host(), server.host())
    }

    override fun after() {
        server.stop()
        LiveNetEnv.setSecure(true)
    }

    /** Lets the main looper run, its clock kept with the real one, until the condition holds. */
    fun await(what: String, seconds: Int = 20, done: () -> Boolean) {
        // Each pass sleeps 25 ms of real time and advances the paused main looper by the same 25
        // ms, so delayed posts fire about when they would on a device; the limit is checked before
        // each sleep.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        }
    }
}

/** A [T] listener that hands each call, its method's name and arguments, to [onCall]. */
internal inline fun <reified T> listenerOf(crossinline onCall: (String, Array<out Any?>?) -> Unit): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> onCall(m.name, args); null } as T
