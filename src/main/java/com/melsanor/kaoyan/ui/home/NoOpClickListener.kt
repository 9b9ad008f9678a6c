/*
 * A single shared click listener that ignores every click.
 */
package com.melsanor.kaoyan.ui.home

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) = Unit
}
