/*
 * Shows a message as a centered toast with a fixed background and white text. It applies that
 * style to the shared default maker again on every call, and display is the same call under
 * another name.
 */
package com.melsanor.comm_core.helper

import android.graphics.Color
import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.R
import com.melsanor.comm_core.utils.NetworkChecker

/**
 * toast 帮助类
 */
object ToastHelper {

    /**
     * 显示toast
     */
    fun showToast(str: String) {
        ToastUtils.getDefaultMaker()
            .setBgColor(Color.parseColor("#a0000000"))
            .setGravity(Gravity.CENTER, 0, 0)
            .setTextColor(NetworkChecker.getColor(R.color.white))
            .show(str)
    }

    fun display(str: String) = showToast(str)
}
