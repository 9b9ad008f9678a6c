/*
 * Forwards to ViewStyler.setTextStyleFull, so a null view is ignored and a 0 colour resource
 * leaves that part unset.
 */
package com.melsanor.comm_core.utils

import android.widget.TextView
import androidx.annotation.ColorRes
import com.melsanor.comm_core.style.ViewStyler

object TextColorHelper {
    /** solid background, background while pressed, border and text colour. */
    @JvmStatic
    fun applyColors(tv: TextView?, @ColorRes solid: Int, @ColorRes pressed: Int, @ColorRes stroke: Int, @ColorRes text: Int) =
        ViewStyler.setTextStyleFull(tv, solid, pressed, stroke, text)
}
