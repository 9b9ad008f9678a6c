/*
 * A NestedScrollView that reports when its nested scrolls start and stop to one optional listener.
 * The values it reports are ViewPager2's scroll state constants. Until a listener is set,
 * scrolling behaves exactly as in the base class.
 */
package com.melsanor.kaoyan.utils

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2

class ChildNestScrollView : NestedScrollView{

    /**
     * Only one listener is kept, and setting another one replaces it.
     */
    private var scrollStateListener: ScrollStateListener? = null
    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * 获取 ScrollView 的滚动状态
     */
    fun setNestScrollViewScrollStateListener(childNestScrollViewScrollStateListener: ScrollStateListener) {
        scrollStateListener = childNestScrollViewScrollStateListener
    }

    override fun startNestedScroll(
        axes: Int,
        type: Int
    ): Boolean {
        // This is reported before super runs, so DRAGGING is sent on every start call of either
        // scroll type, even when no parent takes part.
        scrollStateListener?.onScrollStateChanged(ViewPager2.SCROLL_STATE_DRAGGING)
        return super.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        // IDLE is sent on every stop call, whatever its type.
        scrollStateListener?.onScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE)
        super.stopNestedScroll(type)
    }

    /**
     * ScrollView 滚动状态的回调接口
     */
    interface ScrollStateListener {
        fun onScrollStateChanged(state: Int)
    }
}
