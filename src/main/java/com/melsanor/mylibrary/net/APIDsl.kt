/*
 * Collects the callbacks of one network call and runs them in a view model's coroutine scope.
 * Callers set request and the optional stage callbacks through the properties or the builder-style
 * functions, then call launch with a BaseViewModel. That launch checks connectivity and then runs
 * onStart, the request on the IO dispatcher, onSuccess or onFail, and finally onFinally. The
 * Boolean results of the callbacks are not read here.
 */
package com.melsanor.mylibrary.net

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.mylibrary.R
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

typealias RequestDsl<Response> = ViewModelDsl<Response>

class ViewModelDsl<Response> {
    lateinit var request: suspend () -> Response
    /**
     * 请求各阶段的回调
     */
    var onStart: (() -> Boolean?)? = null
    var onSuccess: ((Response) -> Unit)? = null
    var onFail: ((Exception) -> Boolean?)? = null
    var onFinally: (() -> Boolean?)? = null

    // The JvmName renames stop these functions from clashing on the JVM with the setters generated
    // for the properties of the same name.
    @JvmName("request1")
    fun setRequest(block: suspend () -> Response) { request = block }
    @JvmName("onSuccess1")
    fun setOnSuccess(block: (Response) -> Unit) { onSuccess = block }
    @JvmName("onFail1")
    fun setOnFail(block: (Exception) -> Boolean?) { onFail = block }
    fun setOnError(block: (Exception) -> Boolean?) { onFail = block }
    @JvmName("onFinally1")
    fun setOnFinally(block: () -> Boolean?) { onFinally = block }

    fun request(block: suspend () -> Response) { request = block }
    fun onSuccess(block: (Response) -> Unit) { onSuccess = block }
    fun onFail(block: (Exception) -> Boolean?) { onFail = block }
    fun onFinally(block: () -> Boolean?) { onFinally = block }
    fun onComplete(block: () -> Boolean?) { onFinally = block }
    /** The block runs before the request. */
    fun launch(block: () -> Boolean?) { onStart = block }


    // Without a connection nothing is launched and no callback runs; only a toast is shown.
    fun launch(viewModelScope: BaseViewModel) {
        if (NetworkUtils.isConnected()) {
            viewModelScope.viewModelScope.launch {
                onStart?.invoke()
                try {
                    // Only the request runs on the IO dispatcher; all callbacks run in
                    // viewModelScope's context.
                    val response = withContext(Dispatchers.IO){
                        request.invoke()
                    }
                    onSuccess?.invoke(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // An unset request also ends up here, because reading the lateinit property
                    // throws inside the try.
                    onFail?.invoke(e)
                } finally {
                    onFinally?.invoke()
                }
            }
        } else {
            ToastUtils.showShort(NetworkChecker.getString(R.string.str_no_net_prompts))
        }
    }

}
