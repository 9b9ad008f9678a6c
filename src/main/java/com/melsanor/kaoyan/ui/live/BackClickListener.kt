/*
 * Forwards a click to the context's onBackPressed when the context is an Activity; any other
 * context makes the click do nothing.
 */
package com.melsanor.kaoyan.ui.live

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * The live screen's back arrow: goes back as the system back key does, so the screen's own
 * back handling (the evaluation offer) runs too.
 */
class BackClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        (context as? Activity)?.onBackPressed()
    }
}
