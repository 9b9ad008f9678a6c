/*
 * Holds the result of an update check in LiveData. checkUpdate sends the service request through
 * the inherited request builder. It publishes data only when err is 0 and otherwise shows msg in a
 * centred toast.
 */
package com.melsanor.kaoyan.ui.about

import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.AppCheckUpdateResultEntity

class AboutUsViewModel : DViewModel() {

    private val updateResult = MutableLiveData<AppCheckUpdateResultEntity>()

    /**
     * Returns the same instance on every call, so the activity's observer sees each later result.
     */
    fun getUpdateResult(): MutableLiveData<AppCheckUpdateResultEntity> {
        return updateResult
    }

    fun checkUpdate() {
        request<BaseModel<AppCheckUpdateResultEntity>> {
            setRequest { getService().checkUpdate() }
            setOnSuccess {
                if (it.err != 0) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(it.msg)
                } else {
                    // LiveData.setValue must run on the main thread, and a null data is stored as
                    // is.
                    updateResult.value = it.data
                }
            }
            setOnError { false }
        }
    }

}
