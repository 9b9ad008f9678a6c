/*
 * Adapts a Kotlin lambda to RxTimer.delay; disposing the returned Disposable before the time is up
 * stops the action.
 */
package com.melsanor.comm_core.utils.rx.delay

import com.melsanor.comm_core.utils.rx.timer.RxTimer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object DelayHelper {
    /** Runs action on the main thread after time seconds. */
    @JvmStatic
    fun delay(time: Long, action: () -> Unit): Disposable = RxTimer.delay(time, Consumer { action() })
}
