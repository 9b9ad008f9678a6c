/*
 * Shows each error from a view model's errorState as a toast and logs the same toString() text at
 * error level.
 */
package com.melsanor.comm_core.base.mvvm

import android.util.Log
import androidx.lifecycle.Observer
import com.melsanor.comm_core.helper.ToastHelper

internal object ErrorLogObserver : Observer<Throwable> {
    override fun onChanged(it: Throwable) {
        it?.run {
            ToastHelper.display(toString())
            Log.e("BaseViewModel--> ", toString())

        }
    }
}
