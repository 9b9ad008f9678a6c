/*
 * Wraps a plain Kotlin function as an RxJava consumer and registers it for a view's clicks through
 * RxBindingUtils.subscribeClick.
 */
package com.melsanor.kaoyan.utils

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.melsanor.comm_core.utils.rxbinding.RxBindingUtils

object ViewClickHelper {

    @JvmStatic
    fun throttleClick(v: View, listener: () -> Unit) {
        // This is logged once, when the listener is registered, not on each click.
        Log.i("onClick", "${v.id} ${System.currentTimeMillis()} click")
        RxBindingUtils.subscribeClick(v, InvokeConsumer { listener() })
    }

    @JvmStatic
    fun throttleClick(v: ViewGroup, listener: () -> Unit) {
        Log.i("onClick", "${v.id} ${System.currentTimeMillis()} click")
        RxBindingUtils.subscribeClick(v, InvokeConsumer { listener() })
    }
}
