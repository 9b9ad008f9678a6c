/*
 * Loads the study list from CourseApi with the launchRequest builder from DViewModel and exposes
 * the outcome as LiveData. studyListData carries the items, and pageStateData carries the state
 * for EmptyViewHelper. refreshDoneData is a bare signal that loading ended. emptyFlag tells
 * whether the last successful answer had no items.
 */
package com.melsanor.kaoyan.ui.study

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.api.CourseApi
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.StudyListEntity
import com.melsanor.kaoyan.utils.EmptyViewHelper

class StudyViewModel : DViewModel() {
    val studyListData = MutableLiveData<StudyListEntity>()
    val emptyFlag = ObservableBoolean(false)
    //关闭刷新状态事件
    val refreshDoneData = MutableLiveData<Void>()
    //页面统一状态
    val pageStateData = MutableLiveData<EmptyViewHelper.EmptyViewState>()

    fun requestStudyList() {
        // When offline, no request is made: only state 2 is posted, and refreshDoneData is not
        // signalled.
        if (!NetworkChecker.isConnected()) {
            pageStateData.value = EmptyViewHelper.EmptyViewState(2)
            return
        }

        // Captured by the onSuccess and onFail lambdas and read in onFinally of the same request;
        // each call gets its own flag.
        var failed = false
        launchRequest<BaseModel<StudyListEntity>> {
            launch {
                // emptyFlag is cleared before each request so an earlier empty result does not
                // linger.
                emptyFlag.set(false)
                false
            }

            request {
                HttpRequest.getService(CourseApi::class.java).getStudyList()
            }

            onSuccess {
                // err 0 posts the data even when it is empty, after setting emptyFlag. err 40001
                // posts null to voidLiveData. Any other code is treated like a failed call.
                if (it.err == 0) {
                    if(it.data.isNullOrEmpty()){
                        emptyFlag.set(true);
                    }
                    pageStateData.value = EmptyViewHelper.EmptyViewState()
                    studyListData.value = it.data
                } else if (it.err == 40001) {
                    voidLiveData.value = null
                }else {
                    failed = true
                    pageStateData.value = EmptyViewHelper.EmptyViewState(3)
                }
            }

            onFail {
                failed = true
                pageStateData.value = EmptyViewHelper.EmptyViewState(3)
                false
            }

            onFinally {
                // Runs after success or failure and resets the page state to the default,
                // unless state 3 was set just before.
                if (!failed) {
                    pageStateData.value = EmptyViewHelper.EmptyViewState()
                }
                // Posted on every path that reaches onFinally, so the fragment stops its spinner
                // even when no list arrives.
                refreshDoneData.value = null
                false
            }
        }
    }
}
