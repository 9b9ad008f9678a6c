/*
 * Logs each view model error's toString() at error level, under the same tag that ErrorLogObserver
 * uses.
 */
package com.melsanor.comm_core.base.mvvm

import android.util.Log
import androidx.lifecycle.Observer

internal object FragmentErrorLogObserver : Observer<Throwable> {
    override fun onChanged(it: Throwable) {
        it?.run {
            // Only logs.
            Log.e("BaseViewModel--> ", toString())
        }
    }
}
