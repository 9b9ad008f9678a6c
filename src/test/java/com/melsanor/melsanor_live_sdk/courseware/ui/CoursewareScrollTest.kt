package com.melsanor.melsanor_live_sdk.courseware.ui

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The pushed scroll positions of a courseware page animate one after another. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoursewareScrollTest {
    @Test
    fun aNewPageDropsTheOldPagesQueuedScrolls() {
        val queue = IntAnimationQueue(CourseWareView(RuntimeEnvironment.getApplication()))
        queue.enqueue(40) // animates
        queue.enqueue(80) // waits for it
        queue.reset() // as a new page is shown
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, queue.consumeLatest())
    }
}
