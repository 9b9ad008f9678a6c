/*
 * Holds the repository's subscriptions in one CompositeDisposable and a lazily made API object,
 * and turns each BaseModel reply into a RequestCallback call according to its err.
 */
package com.melsanor.base

import androidx.lifecycle.Lifecycle
import com.melsanor.RequestCallback
import com.melsanor.comm_core.helper.ToastHelper
import com.melsanor.comm_core.net.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Runs the Rx requests of a repository: off the main thread, answered on it, until the page's
 * lifecycle subject signals ON_DESTROY or clear() is called.
 */
abstract class BaseRepository {
    private val disposables = CompositeDisposable()

    /**
     * Made on first access through createApi, then reused; if createService is not overridden the
     * access throws, and the next access tries again.
     */
    val api: Any by lazy { createApi() }

    open fun createApi(): Any = createService()

    open fun createService(): Any = throw UnsupportedOperationException("createService")

    fun obtainService(): Any = api

    fun <T> sendRequest(
        call: Observable<BaseModel<T>>,
        subject: PublishSubject<Lifecycle.Event>,
        callback: RequestCallback<T>
    ) = request(call, subject, callback)

    fun <T> sendRequestWithFlag(
        call: Observable<BaseModel<T>>,
        subject: PublishSubject<Lifecycle.Event>,
        callback: RequestCallback<T>,
        showToastFailed: Boolean
    ) = request(call, subject, callback, showToastFailed)

    /**
     * err 0 hands data to onSuccess; any other err shows msg (unless showToastFailed is false) and
     * hands the reply to onException; a failed call hands null to onException.
     */
    fun <T> request(
        observable: Observable<BaseModel<T>>,
        publishSubject: PublishSubject<Lifecycle.Event>?,
        successCallbacks: RequestCallback<T>,
        showToastFailed: Boolean = true
    ) {
        var call = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        if (publishSubject != null) {
            // Only ON_DESTROY ends the request early, and the request then completes with no
            // callback at all; with a null subject it runs until the reply comes or clear() is
            // called.
            call = call.takeUntil(publishSubject.filter { it == Lifecycle.Event.ON_DESTROY })
        }
        // Kept so clear() can dispose it; a cleared CompositeDisposable still accepts later
        // requests.
        disposables.add(call.subscribe({ model ->
            if (model.err == 0) {
                successCallbacks.onSuccess(model.data)
            } else {
                // A null msg shows no toast even when showToastFailed is true.
                if (showToastFailed && model.msg != null) ToastHelper.showToast(model.msg)
                successCallbacks.onException(model)
            }
        }, { e ->
            e.printStackTrace()
            // onError's default forwards to onException with null, so one override sees both kinds
            // of failure.
            successCallbacks.onError(e)
        }))
    }

    fun clear() {
        disposables.clear()
    }
}
