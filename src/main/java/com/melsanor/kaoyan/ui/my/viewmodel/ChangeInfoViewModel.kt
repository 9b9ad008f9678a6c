/*
 * Sends a name and head value to the user-update call and publishes the returned user, and
 * subclasses inherit both update and userLiveData. update hands a bound UpdateInfoBlock.request to
 * the inherited request helper, which fills the RequestDsl with the call and its success handler.
 */
package com.melsanor.kaoyan.ui.my.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.ChangeUser
import com.melsanor.mylibrary.net.RequestDsl

open class ChangeInfoViewModel : DViewModel() {
    val userLiveData = MutableLiveData<ChangeUser>()

    private fun getApi() = getService()

    /**
     * Both arguments default to empty strings, so a caller passing only one field sends the other
     * as empty.
     */
    fun update(name: String = "", head: String = "") {
        request(UpdateInfoBlock(name, head)::request)
    }

    inner class UpdateInfoBlock(
        private val name: String,
        private val head: String
    ) {

        fun request(receiver: RequestDsl<@JvmSuppressWildcards BaseModel<ChangeUser>>) {
            receiver.request = {
                getApi().updateUser(name, head)
            }
            receiver.onSuccess = {
                if (it.err == 0) {
                    userLiveData.setValue(it.data)
                } else {
                    when (it.err) {
                        40001 -> {
                            voidLiveData.postValue(null)
                        }
                        else -> {
                            ToastUtils.showShort(it.msg)
                        }
                    }
                }
            }
        }
    }
}
