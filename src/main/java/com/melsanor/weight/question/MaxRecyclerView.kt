/*
 * Caps the list's measured height at 60% of the display height by measuring it with an AT_MOST
 * spec, so shorter content still wraps.
 */
package com.melsanor.weight.question

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView

/**
 * A list no taller than 60% of the screen, so a bottom dialog holding it does not fill the screen.
 */
class MaxRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val maxHeight = (resources.displayMetrics.heightPixels * 0.6f).toInt()
        // The parent's height spec is replaced, not combined with the cap: on a 2000px-high
        // display the list measures at most 1200px.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
    }
}
