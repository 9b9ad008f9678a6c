/*
 * Wraps a Kotlin lambda as NestedScrollView's scroll-change listener, so each scroll event passes
 * the view and its new and previous X and Y offsets to that function unchanged.
 */
package com.melsanor.kaoyan.ui.cladetails

import androidx.core.widget.NestedScrollView

/**
 *
 *@ClassName ScrollChangeListener
 *
 */
class ScrollChangeListener(
    private val callback: (v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        callback.invoke(v, scrollX, scrollY, oldScrollX, oldScrollY)
    }
}
