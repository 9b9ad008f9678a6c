package com.melsanor.mylibrary.net

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.mylibrary.R
import com.melsanor.mylibrary.mvvm.base.BaseViewModel
import kotlinx.coroutines.at
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelDsl<Response> {
    lateinit var request: suspend () -> Response
    /**
     * 请求各阶段的回调
     */
    var onStart: (() -> Boolean?)? = null
    var onSuccess: ((Response) -> Unit)? = null
    var onFail: ((Exception) -> Boolean?)? = null
    var onFinally: (() -> Boolean?)? = null


    /**
     * With no network only a toast is shown and no callback runs, so loading never starts.
     */
    fun launch(viewModelScope: BaseViewModel) {
        if (NetworkUtils.a()) {
            viewModelScope.viewModelScope.launch {
                onStart?.invoke()
                try {
                    // Only the request runs on the dispatcher from at.c(); all callbacks run in
                    // viewModelScope's context.
                    val response = withContext(at.c()){
                        request.invoke()
                    }
                    onSuccess?.invoke(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                    onFail?.invoke(e)
                } finally {
                    onFinally?.invoke()
                }
            }
        } else {
            ToastUtils.b(NetworkChecker.getString(R.string.str_no_net_prompts))
        }
    }

}
