/*
 * Loads one page's details for PageFragment and reports the outcome through LiveData.
 * requestPageData sends pageId and appId, then publishes the entity to pageDetails and an
 * empty-view state to viewState. It fires voidLiveData for one error code and posts refreshEvent
 * in its finally block.
 */
package com.melsanor.kaoyan.ui.page

import androidx.lifecycle.MutableLiveData
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.PageDetailsEntity
import com.melsanor.kaoyan.utils.EmptyViewHelper

class PageViewModel : DViewModel() {
    val pageDetails = MutableLiveData<PageDetailsEntity>()

    /** 当前页面id */
    var pageId: String? = null
    var appId: String = "100004"
    val refreshEvent = MutableLiveData<Void>()
    val viewState = MutableLiveData<EmptyViewHelper.EmptyViewState>()

    fun requestPageData() {
        // When offline it returns before any request, so refreshEvent is not posted; the
        // fragment's viewState observer ends the refresh for state 2 instead.
        if (!NetworkChecker.isNetworkAvailable()) {
            viewState.postValue(EmptyViewHelper.EmptyViewState(2))
            return
        }
        request<BaseModel<PageDetailsEntity>> {
            request = {
                val service = HttpRequest.getService(ApiService::class.java)
                service.getPageDetails(pageId, appId)
            }
            onSuccess = {
                when (it.err) {
                    0 -> {
                        // setValue delivers at once, so observers get the new data before the
                        // default viewState that follows.
                        pageDetails.setValue(it.data)
                        viewState.setValue(EmptyViewHelper.EmptyViewState())
                    }
                    // This code leaves viewState unchanged; the fragment responds by clearing the
                    // session and showing an exit dialog.
                    40001 -> {
                        voidLiveData.postValue(null)
                    }
                    else -> viewState.postValue(EmptyViewHelper.EmptyViewState(4))
                }
            }
            // A failed request maps to state 3, which differs from a nonzero err (state 4) and
            // from being offline (state 2).
            onFail = {
                viewState.postValue(EmptyViewHelper.EmptyViewState(3))
                false
            }

            setOnFinally {
                refreshEvent.postValue(null)
                false
            }
        }
    }
}
