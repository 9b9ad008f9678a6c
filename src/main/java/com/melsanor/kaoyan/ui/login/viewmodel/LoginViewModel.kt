/*
 * Drives a two-step phone login: sendCode asks the server for a captcha and flags success in
 * sendCodeResult, then login trades the phone and code for user data posted to loginUserInfo. Both
 * calls go through the base class request builder, which uses the ApiService that
 * createServiceInstance supplies.
 */
package com.melsanor.kaoyan.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.util.HashUtil
import com.melsanor.comm_core.helper.ToastHelper
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.entity.LoginUserInfo
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel

class LoginViewModel : BaseViewModel() {

    /**
     * Set to true only when the send succeeds; on a failure the server message is shown and the
     * value is left unchanged.
     */
    val sendCodeResult = MutableLiveData<Boolean>()
    val loginUserInfo = MutableLiveData<LoginUserInfo?>()

    override fun createServiceInstance(): Any {
        return createApiService()
    }

    protected fun createApiService(): ApiService {
        return HttpRequest.getService(ApiService::class.java)
    }

    // The type argument is not sent; the request always uses "1".
    fun sendCode(phone: String, type: String = "1") {
        request<BaseModel<Any>> {
            setRequest {
                // Seconds since the epoch, e.g. 12345678 ms gives 12345; this same seconds string
                // is hashed into the token and also sent as its own argument.
                val timeStamp = System.currentTimeMillis() / 1000
                val token = HashUtil.hash(timeStamp.toString() + "YOUR_SIGN_SALT" + phone, true).toString()
                requireApiService().sendCaptcha(phone, "1", token, timeStamp.toString())
            }
            setOnSuccess {
                if (it.err == 0) {
                    sendCodeResult.value = true
                } else {
                    ToastUtils.showShort(it.msg)
                }
            }
        }
    }

    fun login(phone: String, code: String) {
        request<BaseModel<LoginUserInfo>> {
            setRequest {
                requireApiService().login(phone, code)
            }
            setOnSuccess {
                if (it.err == 0) {
                    loginUserInfo.value = it.data
                } else {
                    ToastHelper.showToast(it.msg)
                }
            }
        }
    }

    /**
     * The cast holds only because createServiceInstance returns an ApiService; any other service
     * type there would make it throw.
     */
    private fun LoginViewModel.requireApiService(): ApiService {
        return getService() as ApiService
    }
}
