/*
 * request wraps the caller's RequestDsl callbacks so that each phase runs the caller's callback
 * and then, unless it returned true, a default that posts to the loading or error LiveData. The
 * service is created lazily, on the first getService, through createService.
 */
package com.melsanor.mylibrary.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melsanor.mylibrary.net.RequestDsl

/**
 * A view model whose requests run in its scope (see RequestDsl) and report loading and errors to
 * the page through loadingState() and errorState().
 */
abstract class BaseViewModel : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Throwable>()
    /**
     * Built on first read and then reused; if a subclass overrides neither createService nor
     * createServiceInstance, that first read throws UnsupportedOperationException.
     */
    private val serviceInstance: Any by lazy { createService() }

    fun loadingState(): LiveData<Boolean> = loading

    fun errorState(): LiveData<Throwable> = error

    fun loadingEvent(): MutableLiveData<Boolean> = loading

    fun errorEvent(): MutableLiveData<Throwable> = error

    open fun onRequestStart() {
        // postValue works from any thread; values posted before the main thread runs collapse to
        // the last one.
        loading.postValue(true)
    }

    open fun onRequestError(e: Exception) {
        loading.postValue(false)
        error.postValue(e)
    }

    open fun onRequestEnd() {
        loading.postValue(false)
    }

    open fun createService(): Any = createServiceInstance()

    open fun createServiceInstance(): Any = throw UnsupportedOperationException("createService")

    protected open fun getService(): Any = serviceInstance

    /**
     * Runs the block's request; a callback returning true replaces the loading and error reports
     * of its phase.
     */
    fun <T> request(block: RequestDsl<T>.() -> Unit) {
        val dsl = RequestDsl<T>().apply(block)
        RequestDsl<T>().apply {
            request = dsl.request
            // A missing callback gives null, which is not true, so the default still runs; only a
            // callback returning true skips onRequestStart.
            onStart = { dsl.onStart?.invoke().also { if (it != true) onRequestStart() } }
            onSuccess = dsl.onSuccess
            // For example, an onFail that returns false or null still posts false to loading and e
            // to error.
            onFail = { e -> dsl.onFail?.invoke(e).also { if (it != true) onRequestError(e) } }
            onFinally = { dsl.onFinally?.invoke().also { if (it != true) onRequestEnd() } }
        }.launch(this)
    }

    fun <T> launchRequest(block: RequestDsl<T>.() -> Unit) = request(block)
}
