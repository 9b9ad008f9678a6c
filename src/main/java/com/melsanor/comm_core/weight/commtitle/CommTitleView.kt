/*
 * Builds its three children in code inside a FrameLayout, reads the title and right text from the
 * layout's attributes, and routes their clicks to one listener.
 */
package com.melsanor.comm_core.weight.commtitle

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.melsanor.comm_core.R
import com.melsanor.comm_core.utils.NetworkChecker

/**
 * The page title bar: a back icon on the left, the title in the middle and a right text. The title
 * can be given in the layout as android:text.
 */
class CommTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val leftView = ImageView(context)
    val titleView = TextView(context)
    val rightView = TextView(context)

    init {
        // 48 dp sets the icon's square size, the bar's minimum height and, as a quarter, the right
        // text's side padding: at density 3 that is 144 px and 36 px.
        val height = NetworkChecker.dp2px(48f)
        leftView.setImageDrawable(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material))
        leftView.scaleType = ImageView.ScaleType.CENTER
        addView(leftView, LayoutParams(height, height, Gravity.START or Gravity.CENTER_VERTICAL))
        titleView.setTextColor(Color.BLACK)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.setSingleLine()
        // Gravity CENTER centres the title in the whole bar, not between the side views.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rightView.setPadding(height / 4, 0, height / 4, 0)
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        minimumHeight = height
        // With a one-attribute array, index 0 is android:text; an absent attribute gives null, and
        // the array must be recycled after use.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        titleView.text = a.getText(0)
        a.recycle()
        val b = context.obtainStyledAttributes(attrs, R.styleable.CommTitleView)
        // An absent rightText leaves the right view empty.
        rightView.text = b.getText(R.styleable.CommTitleView_rightText)
        b.recycle()
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /** null hides the left icon. */
    fun setLeftIcon(icon: Drawable?) {
        leftView.setImageDrawable(icon)
        leftView.visibility = if (icon == null) GONE else VISIBLE
    }

    fun setOnTitleBarListener(listener: OnTitleListener) {
        // Each call replaces all three listeners, and setting one makes the text views clickable.
        leftView.setOnClickListener { listener.onLeftClick(it) }
        titleView.setOnClickListener { listener.onTitleClick(it) }
        rightView.setOnClickListener { listener.onRightClick(it) }
    }
}
