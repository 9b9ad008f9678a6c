/*
 * Subclasses get an empty onComplete and an onError that always receives an ApiException.
 */
package com.melsanor.comm_core.utils.rx.observer

import com.melsanor.comm_core.utils.rx.exception.ApiException
import io.reactivex.observers.DisposableObserver

/**
 * Observes a countdown; an error arrives as an ApiException.
 */
abstract class CountDownObserver<T> : DisposableObserver<T>() {
    override fun onComplete() {
    }

    final override fun onError(e: Throwable) {
        // Any other error is wrapped with code -1 and the original message; an ApiException passes
        // through as it is.
        onError(e as? ApiException ?: ApiException(-1, e.message))
    }

    abstract fun onError(e: ApiException)
}
