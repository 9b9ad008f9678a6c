/*
 * Every call reads from the application that Utils.getApp returns, so none needs a context
 * argument.
 */
package com.melsanor.comm_core.utils

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils

/**
 * The core's app-context helper: connectivity, resources, dp to px and the device id.
 */
object NetworkChecker {

    @JvmStatic
    fun isConnected(): Boolean {
        val manager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * isNetworkAvailable, isAvailable and checkNetWork all return isConnected.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected()

    @JvmStatic
    fun isAvailable(): Boolean = isConnected()

    @JvmStatic
    fun checkNetWork(): Boolean = isConnected()

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

    @JvmStatic
    fun getString(@StringRes id: Int): String = Utils.getApp().getString(id)

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
     * 0.5 gives 5 px.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Utils.getApp().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun getUuid(): String = DeviceUtils.getUniqueDeviceId()
}
