/*
 * Draws an answer row's frame as a rounded, stroked background whose fill and stroke colours
 * follow the checked state and, once the answer is shown, one of three result looks. setChecked
 * and toggle both repaint and refresh the drawable state, so drawables keyed on state_checked
 * follow too. a, b and c only repaint and leave the checked flag as it was; a later setChecked
 * call paints over any result look.
 */
package com.melsanor.weight.question

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.melsanor.comm_core.utils.NetworkChecker

/**
 * An answer option row: its frame shows whether it is checked and, once the answer is shown,
 * whether it was right (a), right but missed (b) or wrong (c).
 */
class CheckableConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), Checkable {
    private var checked = false

    init {
        // Starts in the unchecked look, the same pair that setChecked(false) paints.
        paint(0xFFFFFFFF, 0xFFD0D0D0)
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        // Makes the view rebuild its drawable state, which runs onCreateDrawableState below with
        // the new flag.
        refreshDrawableState()
        if (checked) paint(0xFFFFF7F2, 0xFFFF7224) else paint(0xFFFFFFFF, 0xFFD0D0D0)
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() = setChecked(!checked)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is asked for so that mergeDrawableStates has room for state_checked when
        // the row is checked.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }

    /** Chosen and right. */
    fun a() = paint(0xFFECFFF5, 0xFF1FCD70)

    /** Right but not chosen. */
    fun b() = paint(0xFFDCF6E9, 0xFF1FCD70)

    /** Chosen and wrong. */
    fun c() = paint(0xFFFFF2F2, 0xFFFB6965)

    /**
     * Builds a fresh drawable on each call with a 4dp corner and a 1dp stroke; the Long colours
     * become ARGB ints through toInt, which keeps their low 32 bits.
     */
    private fun paint(fill: Long, stroke: Long) {
        background = GradientDrawable().apply {
            cornerRadius = NetworkChecker.dp2px(4f).toFloat()
            setColor(fill.toInt())
            setStroke(NetworkChecker.dp2px(1f), stroke.toInt())
        }
    }
}
