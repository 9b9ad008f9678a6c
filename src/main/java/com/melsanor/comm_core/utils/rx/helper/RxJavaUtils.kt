/*
 * Builds a countdown from Observable.interval and subscribes the given observer, returning it as
 * the Disposable.
 */
package com.melsanor.comm_core.utils.rx.helper

import com.melsanor.comm_core.utils.rx.observer.CountDownObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * For 3 seconds, interval's first tick comes at once and take keeps ticks 0 to 3, which map to 3,
 * 2, 1, 0.
 */
object RxJavaUtils {
    /** Counts totalSeconds down to 0, one number a second on the main thread, then completes. */
    @JvmStatic
    fun countDown(totalSeconds: Long, observer: CountDownObserver<Long>): Disposable =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(totalSeconds + 1)
            .map { totalSeconds - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
}
