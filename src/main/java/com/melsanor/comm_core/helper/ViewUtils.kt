/*
 * Top-level view and device helpers that hand their work to ImageLoader and NetworkChecker;
 * isAvailable is another name for isNetworkAvailable.
 */
package com.melsanor.comm_core.helper

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.melsanor.comm_core.utils.ImageLoader
import com.melsanor.comm_core.utils.NetworkChecker

/**
 * Makes the view visible right after handing off the load, whatever the load's outcome.
 */
fun ImageView.loadImg(url: String) {
    ImageLoader.load(this, url)
    setVisible()
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun dpToPx(dp: Float) = NetworkChecker.dpToPx(dp)

fun logError(tag: String, content: String) {
    Log.e(tag, content)
}

fun isNetworkAvailable(): Boolean = NetworkChecker.isNetworkAvailable()

fun isAvailable(): Boolean = isNetworkAvailable()
