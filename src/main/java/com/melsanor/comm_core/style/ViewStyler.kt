/*
 * Builds GradientDrawables from dp radii and colour resources, resolved through NetworkChecker
 * against the application.
 */
package com.melsanor.comm_core.style

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.melsanor.comm_core.utils.NetworkChecker

/**
 * Gives views a rounded background in resource colours, and text views their text colour.
 */
object ViewStyler {
    /**
     * The fixed radius for the pressed-state styles; at density 2 it is 4 × 2 + 0.5 = 8.5, rounded
     * down to 8 px.
     */
    private const val CELL_RADIUS_DP = 4

    private fun shape(radiusDp: Int, @ColorRes solid: Int, @ColorRes stroke: Int = 0) = GradientDrawable().apply {
        cornerRadius = NetworkChecker.dp2px(radiusDp.toFloat()).toFloat()
        // 0 is never a resource id, so it means no fill here and, below, no border.
        if (solid != 0) setColor(NetworkChecker.getColor(solid))
        // The border is always 1 dp wide.
        if (stroke != 0) setStroke(NetworkChecker.dp2px(1f), NetworkChecker.getColor(stroke))
    }

    @JvmStatic
    fun setImageStyle(iv: ImageView?, radius: Int, @ColorRes color: Int) {
        iv?.background = shape(radius, color)
    }

    @JvmStatic
    fun setTextStyle(tv: TextView?, radius: Int, @ColorRes bg: Int, @ColorRes text: Int) {
        tv ?: return
        tv.background = shape(radius, bg)
        tv.setTextColor(NetworkChecker.getColor(text))
    }

    /** solid background, background while pressed, border and text colour. */
    @JvmStatic
    fun setTextStyleFull(tv: TextView?, @ColorRes solid: Int, @ColorRes pressed: Int, @ColorRes stroke: Int, @ColorRes text: Int) {
        tv ?: return
        tv.background = StateListDrawable().apply {
            // The pressed state goes first because a StateListDrawable uses the first matching
            // entry, and the empty state list matches every state.
            addState(intArrayOf(android.R.attr.state_pressed), shape(CELL_RADIUS_DP, pressed, stroke))
            addState(intArrayOf(), shape(CELL_RADIUS_DP, solid, stroke))
        }
        tv.setTextColor(NetworkChecker.getColor(text))
    }

    /** as setTextStyleFull with no background but when pressed. */
    @JvmStatic
    fun setTextStyleAlt(tv: TextView?, @ColorRes pressed: Int, @ColorRes stroke: Int, @ColorRes text: Int) =
        setTextStyleFull(tv, 0, pressed, stroke, text)
}
