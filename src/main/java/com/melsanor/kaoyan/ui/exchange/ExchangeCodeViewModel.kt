/*
 * Loads the user's exchange history and redeems an exchange code through the service, publishing
 * outcomes to LiveData for the screen to observe. Both calls first check connectivity, then hand a
 * request block to the inherited request helper, whose success and failure handlers post results.
 * History results go to historyData, or else to the inherited stateLiveData or voidLiveData.
 * Redemption results go unchanged to exchangeResult, and the observer reads the outcome from them.
 */
package com.melsanor.kaoyan.ui.exchange

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.ExchangeHistoryEntity
import com.melsanor.kaoyan.entity.ExchangeHistoryListEntity
import com.melsanor.kaoyan.entity.ExchangeResult
import com.melsanor.kaoyan.utils.EmptyViewHelper

class ExchangeCodeViewModel : DViewModel() {


    /**
     * Only ever receives a non-empty list. A null or empty list posts state 6 with a message
     * instead.
     */
    val historyData = MutableLiveData<List<ExchangeHistoryListEntity>>()
    val exchangeResult = MutableLiveData<BaseModel<ExchangeResult>>()

    private fun getApi(vm: ExchangeCodeViewModel) = vm.getService()

    /**
     * 获取兑换历史
     */
    fun requestExchangeHistory() {
        // When offline, this posts state 2 and sends no request.
        if (!NetworkChecker.isConnected()) {
            stateLiveData.postValue(EmptyViewHelper.EmptyViewState(2))
            return
        }
        request<BaseModel<ExchangeHistoryEntity>> {
            setRequest {
                getApi(this@ExchangeCodeViewModel).getExchangeHistory()
            }
            setOnSuccess {
                if (it.err == 0) {
                    val data = it.data.list
                    if (data.isNullOrEmpty()) {
                        stateLiveData.postValue(EmptyViewHelper.EmptyViewState(6, "暂无兑换记录"))
                    } else {
                        historyData.postValue(data)
                    }
                } else {
                    // err 40001 is reported only through voidLiveData, with no state posted. Every
                    // other nonzero err posts state 3.
                    if (it.err == 40001) {
                        voidLiveData.postValue(null)
                        return@setOnSuccess
                    }
                    stateLiveData.postValue(EmptyViewHelper.EmptyViewState(3))
                }
            }
            // A failed request also shows state 3, and the handler returns false.
            setOnFail { false.apply { stateLiveData.postValue(EmptyViewHelper.EmptyViewState(3)) } }
        }
    }

    fun exchange(code: String) {
        // When offline, this only shows a toast, so exchangeResult is not posted.
        if (!NetworkChecker.isConnected()) {
            ToastUtils.showLong(R.string.str_no_net_prompts)
            return
        }
        request<BaseModel<ExchangeResult>> {
            setRequest {
                getApi(this@ExchangeCodeViewModel).exchangeCode(code)
            }
            setOnSuccess {
                // Posts the whole response whatever its err is, so the observer must read the
                // status itself.
                exchangeResult.postValue(it)
            }
            setOnFail {
                ToastUtils.showShort("兑换失败")
                false
            }
        }
    }

}
