/*
 * Holds two signals for WebViewActivity: an order to show as paid, and a notice with no payload
 * that closes the page.
 */
package com.melsanor.kaoyan.ui.webview

import androidx.lifecycle.MutableLiveData
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.OrderInfo

class WebViewViewModel : DViewModel() {
    val orderInfoLiveData = MutableLiveData<OrderInfo?>()
    val noticeLiveData = MutableLiveData<Void?>()
}
