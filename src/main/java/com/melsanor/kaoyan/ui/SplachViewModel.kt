/*
 * Runs the app update check for the splash screen and reports the outcome through LiveData.
 * updateResult carries the server's update data on success. noticeSignal fires with null when
 * there is no network, when the server's err is nonzero, or when the request fails.
 */
package com.melsanor.kaoyan.ui

import androidx.lifecycle.MutableLiveData
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.api.AppUpgradeApi
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.AppCheckUpdateResultEntity

class SplachViewModel : DViewModel() {
    val updateResult=MutableLiveData<AppCheckUpdateResultEntity>()
    val noticeSignal=MutableLiveData<Void>()
    val enterSignal=MutableLiveData<Void>()

    fun checkUpdate(){
        //无网络时跳过更新检查
        if (!NetworkChecker.isConnected()){
            // Void LiveData has no payload, so null only triggers observers; setting value must
            // happen on the main thread.
            noticeSignal.value=null
            return
        }
        request<BaseModel<AppCheckUpdateResultEntity>>{
            request={
                (getService()as AppUpgradeApi).checkUpdate()
            }
            // A nonzero err is treated like a failed check, so the screen moves on instead of
            // showing update info.
            onSuccess={
                if(it.err!=0){
                    noticeSignal.value=null
                }else{
                    updateResult.value=it.data
                }

            }
            onFail={
                noticeSignal.value=null
                false
            }

        }
    }
}
