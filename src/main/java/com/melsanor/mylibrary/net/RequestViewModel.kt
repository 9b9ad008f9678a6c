/*
 * Wraps the caller's ViewModelDsl callbacks with default loading and error handling. Each callback
 * on the outer DSL delegates to the caller's callback, and executeRequest launches that DSL in
 * this view model's scope.
 */
package com.melsanor.mylibrary.net

import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel

open class RequestViewModel : BaseViewModel() {


    protected fun <Response> apiDSL(
        apiDSL: ViewModelDsl<Response>.() -> Unit
    ) =
        executeRequest<Response> {
            // Each stage builds a fresh ViewModelDsl and runs apiDSL on it again to read one
            // callback, so the caller's block runs once per stage. For the request stage it runs
            // on the IO dispatcher.
            request = {
                ViewModelDsl<Response>().also(apiDSL).request()
            }
            // 回调返回 true 表示调用方已自行处理，否则执行默认处理
            onStart = {
                val onStartResult = ViewModelDsl<Response>().also(apiDSL).onStart?.invoke()
                if (onStartResult == true) {
                    true
                } else {
                    onRequestStart()
                    onStartResult
                }
            }
            // No default runs on success. onFinally still clears loading afterwards unless the
            // caller's onFinally returns true.
            onSuccess = {
                ViewModelDsl<Response>().also(apiDSL).onSuccess?.invoke(it)
            }

            // For example, if the caller's onFail returns false or null, or is not set, loading
            // false and the error are still posted. Returning true skips both.
            onFail = { error ->
                val failResult= ViewModelDsl<Response>().also(apiDSL).onFail?.invoke(error)
                if (failResult == true){
                    failResult
                }else{
                    onRequestError(error)
                    failResult
                }

            }

            onFinally = {
                val finallyResult=ViewModelDsl<Response>().also(apiDSL).onFinally?.invoke()
                if (finallyResult == true){
                    finallyResult
                }else{
                    onRequestEnd()
                    finallyResult
                }

            }
        }

    private fun <Response> executeRequest(block: ViewModelDsl<Response>.() -> Unit) {
        val requestDsl = ViewModelDsl<Response>()
        block.invoke(requestDsl)
        requestDsl.launch(this)
    }

    override fun onRequestStart() {
        loadingEvent().postValue(true)
    }

    override fun onRequestError(e: Exception) {
        loadingEvent().postValue(false)
        errorEvent().postValue(e)
    }

    override fun onRequestEnd() {
        loadingEvent().postValue(false)
    }


}
