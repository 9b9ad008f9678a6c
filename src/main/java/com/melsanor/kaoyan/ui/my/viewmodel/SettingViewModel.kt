/*
 * Calls the server's logout endpoint and signals completion through logOutLiveData. logOut hands a
 * bound LogOutBlock.request to the inherited request helper.
 */
package com.melsanor.kaoyan.ui.my.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.net.Logger
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.mylibrary.net.RequestDsl

class SettingViewModel : DViewModel() {
    val logOutLiveData = MutableLiveData<Boolean>()

    private fun getApi() = getService()

    fun logOut() {
        request(LogOutBlock()::request)
    }

    inner class LogOutBlock {
        fun request(receiver: RequestDsl<@JvmSuppressWildcards BaseModel<Any>>) {
            receiver.request = {
                getApi().logout()
            }
            receiver.onSuccess = {
                when (it.err) {
                    40001 -> {
                        voidLiveData.postValue(null)
                    }
                    else -> {
                        // Every err other than 40001, nonzero failure codes included, still sets
                        // true, so observers treat that reply as a completed logout.
                        logOutLiveData.setValue(true)
                    }
                }
            }
            // Failures are only logged, the lambda returns false, and logOutLiveData stays unset.
            receiver.onFail = {
                Logger.i("excption:${it.message} \n ${it.cause} \n ${it.localizedMessage} \n $it")
                false
            }
        }
    }
}
