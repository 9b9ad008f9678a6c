/*
 * Downloads the file at pdfUrl through ApiService. It publishes the response body to pdfData, or
 * signals failure through loadError, which PdfActivity observes.
 */
package com.melsanor.kaoyan.ui.pdf

import androidx.lifecycle.MutableLiveData
import com.melsanor.kaoyan.api.ApiService
import com.melsanor.kaoyan.base.DViewModel
import okhttp3.ResponseBody

class PdfViewModel : DViewModel() {

    val pdfData = MutableLiveData<ResponseBody>()

    val loadError = MutableLiveData<Void>()

    private val repository: ApiService
        get() = getService()

    /**
     * Must be assigned before loadPdf runs.
     */
    lateinit var pdfUrl: String

    fun loadPdf() {
        launchRequest<ResponseBody> {
            request {
                repository.downloadFile(pdfUrl)
            }
            onSuccess {
                pdfData.value = it
            }
            onFail {
                // Void has no instance, so null is posted only to notify observers.
                loadError.value = null
                true
            }
            onComplete {
                false
            }
        }
    }
}
