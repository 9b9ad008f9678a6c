/*
 * ViewModel base that reaches ApiService through the BaseViewModel request builder. fetchData runs
 * a suspend call and delivers only the data of successful responses. It also exposes LiveData for
 * void events and empty-view states to the screens that observe it.
 */
package com.melsanor.kaoyan.base

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import com.melsanor.comm_core.helper.ToastHelper
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.utils.EmptyViewHelper
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel

abstract class DViewModel : BaseViewModel() {
    @JvmField
    protected val voidLiveData = MutableLiveData<Void>()
    private val loadingFlag = ObservableBoolean(false)
    @JvmField
    protected val stateLiveData = MutableLiveData<EmptyViewHelper.EmptyViewState>()
    private val intLiveData = MutableLiveData<Int>()


    fun getVoidLiveData() = voidLiveData

    fun getStateLiveData() = stateLiveData

    override fun createService(): Any {
        return getService()
    }

    protected override fun getService(): ApiService = HttpRequest.getService<ApiService>(ApiService::class.java)


    /**
     * response can receive null even when err is 0, because data is passed through unchecked; when
     * err is nonzero, response is never called.
     */
    protected fun <T> fetchData(
        request:suspend ()->BaseModel<T>,
        response:(T?)->Unit
    ){
        request<BaseModel<T>> {
            setRequest { request() }
            setOnSuccess {
                // err == 0 means success; otherwise show the server message
                if (it.err==0){
                    response(it.data)
                }else{
                    val msg = it.msg
                    ToastHelper.showToast(msg)
                }
            }

        }
    }


}
