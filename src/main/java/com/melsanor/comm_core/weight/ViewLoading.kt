/*
 * Keeps one dialog per context in a WeakHashMap with a weak reference to the dialog, so the map
 * alone keeps neither alive.
 */
package com.melsanor.comm_core.weight

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The loading dialog: one per page, shown until dismissed for that page.
 */
object ViewLoading {
    private val dialogs = WeakHashMap<Context, WeakReference<Dialog>>()

    @JvmStatic
    fun show(context: Context?) {
        context ?: return
        // A finishing or destroyed activity gets no dialog.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val dialog = dialogs[context]?.get() ?: Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }.also { dialogs[context] = WeakReference(it) }
        // Repeated shows reuse the dialog and show it only once; it cannot be cancelled, so only
        // dismiss closes it.
        if (!dialog.isShowing) dialog.show()
    }

    @JvmStatic
    fun dismiss(context: Context?) {
        // The entry is removed even when the dialog is not showing.
        val dialog = dialogs.remove(context ?: return)?.get() ?: return
        if (dialog.isShowing && !(context is Activity && context.isDestroyed)) dialog.dismiss()
    }
}
