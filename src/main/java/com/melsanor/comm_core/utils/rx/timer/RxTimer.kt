/*
 * Observable.timer emits one 0 after the delay on the computation scheduler; observeOn moves it to
 * the main thread before next runs.
 */
package com.melsanor.comm_core.utils.rx.timer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object RxTimer {
    /** Calls next on the main thread after time seconds. */
    @JvmStatic
    fun delay(time: Long, next: Consumer<Long>): Disposable =
        Observable.timer(time, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(next)
}
