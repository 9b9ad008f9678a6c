package com.melsanor.comm_core.utils

import android.widget.TextView

/**
 * Small view and size helpers; dpToPx defers to NetworkChecker, so both round alike.
 */
object CommonUtils {
    /** The view's text without surrounding blanks. */
    @JvmStatic
    fun getStrFromView(view: TextView): String = view.text.toString().trim()

    @JvmStatic
    fun dpToPx(dp: Float): Int = NetworkChecker.dpToPx(dp)
}
