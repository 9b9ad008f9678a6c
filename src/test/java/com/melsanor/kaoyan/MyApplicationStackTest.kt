package com.melsanor.kaoyan

import android.app.Activity
import androidx.activity.ComponentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyApplicationStackTest {
    /** Cancelling the one-click login from the settings closes every screen but the main one. */
    @Test
    fun popAllActivityExceptOneKeepsOnlyThatScreen() {
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        val kept = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        MyApplication.getActivityStack().apply { clear(); add(other); add(kept) }

        MyApplication.popAllActivityExceptOne(ComponentActivity::class.java)

        assertTrue(other.isFinishing)
        assertFalse(kept.isFinishing)
    }
}
