/*
 * A ScrollView whose touch interception decision always comes from the base class. It only records
 * the Y position of each down event.
 */
package com.melsanor.kaoyan.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class WrapScrollView : ScrollView {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var lastTouchY: Int? = 0
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A null event gives a null position and matches no branch.
        val currentY = ev?.y?.toInt()
        when (ev?.action) {
            MotionEvent.ACTION_UP -> {
            }
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = currentY
                // On a down event the base class is called here and again below, and only the
                // second result is returned.
                super.onInterceptTouchEvent(ev)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
