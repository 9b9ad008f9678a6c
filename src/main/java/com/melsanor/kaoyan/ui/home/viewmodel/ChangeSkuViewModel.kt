/*
 * Loads the SecondEntity list for the view. getSku checks the network first, then fetchData runs
 * api.getSecond() and puts the result into skuList.
 */
package com.melsanor.kaoyan.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.SecondEntity

class ChangeSkuViewModel : DViewModel() {
    val skuList = MutableLiveData<List<SecondEntity>>()
    val noNetEvent = MutableLiveData<Void>()

    private val api: ApiService
        get() = getService()

    fun getSku() {
        if (!NetworkChecker.isConnected()) {
            // Setting null still notifies observers, so noNetEvent works as a signal with no
            // payload, and skuList keeps its old value.
            noNetEvent.value = null
            ToastUtils.showLong(R.string.str_no_net_prompts)
            return
        }

        fetchData(
            { api.getSecond() },
            {
                skuList.value = it
            })

    }

}
