package com.melsanor.comm_core.utils.rxbinding

import android.app.Application
import android.view.View
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RxBindingUtilsTest {
    @After
    fun reset() = RxAndroidPlugins.reset()

    @Test
    fun secondClickWithinTheWindowIsDropped() {
        val clock = TestScheduler()
        RxAndroidPlugins.setMainThreadSchedulerHandler { clock }
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        val disposable = RxBindingUtils.setViewClicks(view) { clicks++ }

        view.performClick()
        clock.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(1, clicks)

        clock.advanceTimeBy(RxBindingUtils.THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(2, clicks)

        disposable.dispose()
        clock.advanceTimeBy(RxBindingUtils.THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(2, clicks)
    }
}
