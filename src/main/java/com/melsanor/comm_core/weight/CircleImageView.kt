/*
 * Clips drawing to a circle centred in the view with radius half the smaller side: a 200 × 100
 * view gets radius 50 at (100, 50).
 */
package com.melsanor.comm_core.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that shows its picture inside the largest circle that fits.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val circle = Path()

    override fun onDraw(canvas: Canvas) {
        circle.reset()
        circle.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        // save and restore keep the clip from reaching later drawing; the background is drawn
        // before onDraw and is not clipped.
        canvas.save()
        canvas.clipPath(circle)
        super.onDraw(canvas)
        canvas.restore()
    }
}
