package com.melsanor.comm_core.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkCheckerTest {
    class TestViewModel : BaseViewModel()

    @Test
    fun offlineIsDetectedAndNoRequestStarts() {
        assertTrue(NetworkChecker.isConnected())

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        )
        assertFalse(NetworkChecker.isConnected())
        assertFalse(NetworkChecker.isNetworkAvailable())

        var started = false
        TestViewModel().request<String> {
            launch { started = true; false }
            request { "reply" }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(started)
    }
}
