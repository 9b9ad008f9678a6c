/*
 * Checks that the connectivity check blocks work while the device is offline. A page start that
 * asks for the check starts nothing, one that skips the check still starts, and a view model
 * request's launch block does not run. The network state comes from the shadowed
 * ConnectivityManager. Each nextStartedActivity read takes that start off Robolectric's queue, so
 * every assertion sees only the open call just before it.
 */
package com.melsanor.comm_core.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.melsanor.comm_core.base.DActivity
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkCheckerTest {
    class TestViewModel : BaseViewModel()

    /**
     * Exposes DActivity's startActivity with its checkNet flag, with the page itself as the
     * starter.
     */
    class TestPage : DActivity() {
        fun open(checkNet: Boolean) = startActivity(TestPage::class.java, checkNet)
    }

    @Test
    fun offlineIsDetectedAndNoRequestStarts() {
        val page = Robolectric.buildActivity(TestPage::class.java).setup().get()
        // Robolectric's default network is connected, so the checked start goes through.
        page.open(checkNet = true)
        assertNotNull(shadowOf(page).nextStartedActivity)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is replaced by a disconnected Wi-Fi one.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        )
        page.open(checkNet = true)
        assertNull(shadowOf(page).nextStartedActivity)
        page.open(checkNet = false)
        assertNotNull(shadowOf(page).nextStartedActivity)

        var started = false
        // The launch block records whether it ran; the test expects that it does not run while
        // offline.
        TestViewModel().request<String> {
            launch { started = true; false }
            request { "reply" }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(started)
    }
}
