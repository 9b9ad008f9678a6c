/*
 * Stacks a weighted page container above a fixed-height white tab bar and switches fragments as
 * tabs are chosen. The builder setters only store values; build() turns the titles into tab views
 * and then selects tab 0. A tab click asks the listener first and otherwise calls selectTab, which
 * restyles every tab and then adds, shows or hides fragments in one transaction. The titles array
 * sets the tab count, and icons and fragments are matched to it by index.
 */
package com.melsanor.comm_core.weight.navigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melsanor.comm_core.utils.NetworkChecker

/**
 * Bottom tabs over a page area: a tab shows its fragment and hides the others. Set up with the
 * builder calls, then build().
 */
class CommNavigationBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnTabClickListener {
        /** true keeps the current tab. */
        fun onTabClickEvent(view: View, position: Int): Boolean
    }

    /**
     * A generated id is needed because the fragment transaction adds fragments by container id.
     */
    private val container = FrameLayout(context).apply { id = View.generateViewId() }
    private val tabBar = LinearLayout(context)
    private var titles: Array<String> = emptyArray()
    private var normalIcons = IntArray(0)
    private var selectIcons = IntArray(0)
    private var fragments: List<Fragment> = emptyList()
    private var fragmentManager: FragmentManager? = null
    private var listener: OnTabClickListener? = null
    /**
     * Starts at -1 so the first selectTab(0) from build always reaches the fragment transaction.
     */
    private var current = -1

    init {
        orientation = VERTICAL
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        tabBar.setBackgroundColor(Color.WHITE)
        addView(tabBar, LayoutParams(LayoutParams.MATCH_PARENT, NetworkChecker.dp2px(56f)))
    }

    fun titleItems(titles: Array<String>) = apply { this.titles = titles }

    fun normalIconItems(icons: IntArray) = apply { normalIcons = icons }

    fun selectIconItems(icons: IntArray) = apply { selectIcons = icons }

    fun fragmentList(fragments: List<Fragment>) = apply { this.fragments = fragments }

    fun fragmentManager(fragmentManager: FragmentManager) = apply { this.fragmentManager = fragmentManager }

    fun onTabClickListener(listener: OnTabClickListener) = apply { this.listener = listener }

    fun build() {
        tabBar.removeAllViews()
        titles.forEachIndexed { position, title ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                addView(ImageView(context), LayoutParams(NetworkChecker.dp2px(24f), NetworkChecker.dp2px(24f)))
                addView(TextView(context).apply {
                    text = title
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                // With no listener the safe call yields null, which is not true, so the tab is
                // selected.
                setOnClickListener { v ->
                    if (listener?.onTabClickEvent(v, position) != true) selectTab(position)
                }
            }
            tabBar.addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        selectTab(0)
    }

    /**
     * Needs build to have run with the current titles, because each tab is fetched from tabBar by
     * index and cast. Missing icon entries fall back to resource 0, which clears the image; with
     * three titles and two select icons, tab 2 shows no icon when selected.
     */
    fun selectTab(position: Int) {
        if (position !in titles.indices) return
        for (i in titles.indices) {
            val tab = tabBar.getChildAt(i) as LinearLayout
            val selected = i == position
            (tab.getChildAt(0) as ImageView).setImageResource((if (selected) selectIcons else normalIcons).getOrElse(i) { 0 })
            (tab.getChildAt(1) as TextView).setTextColor(if (selected) SELECTED_COLOR else NORMAL_COLOR)
        }
        if (position == current) return
        current = position
        // current is recorded before this check, so with no fragment manager only the styling
        // changes.
        val fm = fragmentManager ?: return
        val transaction = fm.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == position) {
                // Fragments are added on first selection and only shown or hidden afterwards, so
                // each one keeps its state across switches. A position past the end of the
                // fragment list hides every added fragment.
                if (!fragment.isAdded) transaction.add(container.id, fragment)
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        // Commits even after the host saved its state, so this change may be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private companion object {
        /**
         * Kotlin types a hex literal this large as Long, so toInt is needed to get the Int colour.
         */
        const val SELECTED_COLOR = 0xFFFF7224.toInt()
        const val NORMAL_COLOR = 0xFF979797.toInt()
    }
}
