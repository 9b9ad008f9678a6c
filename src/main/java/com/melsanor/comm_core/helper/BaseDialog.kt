/*
 * Keeps window settings in fields changed by the setters and pushes them onto the dialog's window
 * in onStart; the view is the layout from getLayoutId wrapped in a frame.
 */
package com.melsanor.comm_core.helper

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * A dialog showing getLayoutId(). The setters may be called before it is shown; their values are
 * applied to the window each time it starts.
 */
abstract class BaseDialog : DialogFragment() {
    private var gravity = Gravity.CENTER
    private var canceledOnBack = true
    private var touchOutside = true
    private var widthRatio = 0f
    /**
     * The defaults give a centred, dimmed dialog that closes on back or an outside touch and is
     * not resized.
     */
    private var dimEnabled = true

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme; only the title is removed.
        setStyle(STYLE_NO_TITLE, 0)
    }

    /** The window's content fills the window, so the layout sits centred in a frame that keeps its root's own size. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context).also {
            // Inflating into the frame attaches the layout, so its root is child 0 with
            // FrameLayout params, which the cast below relies on.
            inflater.inflate(getLayoutId(), it)
            (it.getChildAt(0).layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(touchOutside)
        // Set after setCanceledOnTouchOutside, which itself turns cancelling on when passed true,
        // so a false canceledOnBack still takes effect.
        isCancelable = canceledOnBack
        // With no dialog, as when showsDialog is off, the window settings are skipped.
        val dialog = dialog ?: return
        dialog.window?.apply {
            setGravity(gravity)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (widthRatio > 0) {
                // Width is a share of the screen: 1080 px wide at 0.8 gives 864 px, with the
                // height wrapping content; a ratio of 0 or less keeps the window's own width.
                setLayout((resources.displayMetrics.widthPixels * widthRatio).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            }
            if (!dimEnabled) {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setCanceledOnBack(canceledOnBack: Boolean) {
        this.canceledOnBack = canceledOnBack
    }

    fun setTouchOutside(touchOutside: Boolean) {
        this.touchOutside = touchOutside
    }

    /** The dialog's width as a share of the screen's width. */
    fun setWidthRatio(widthRatio: Float) {
        this.widthRatio = widthRatio
    }

    fun setDimEnabled(dimEnabled: Boolean) {
        this.dimEnabled = dimEnabled
    }
}
