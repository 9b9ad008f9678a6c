/*
 * Uploads a picture file as a multipart form part and publishes the server's reply. uploadImg
 * wraps the file and hands the bound request method of an UploadImgBlock to the inherited request
 * helper, which supplies a RequestDsl to fill with the call and its success handler. Replies with
 * err 0 reach uploadResult, 40001 posts null to voidLiveData, and other codes show msg as a toast.
 */
package com.melsanor.kaoyan.ui.my.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.UpImgEntity
import com.melsanor.mylibrary.net.RequestDsl
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ChangeHeadViewModel : ChangeInfoViewModel() {
    val uploadResult = MutableLiveData<UpImgEntity>()

    private fun getApi() = getService()

    fun uploadImg(file: File) {
        // The media type is always image/png, whatever the file's real format.
        val requestBody = file.asRequestBody("image/png".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", file.absolutePath, requestBody)
        request(UploadImgBlock(body)::request)
    }

    inner class UploadImgBlock(private val body: MultipartBody.Part) {
        fun request(receiver: RequestDsl<@JvmSuppressWildcards BaseModel<UpImgEntity>>) {
            receiver.request = {
                getApi().uploadImage(body)
            }
            receiver.onSuccess = {
                when (it.err) {
                    40001 -> {
                        voidLiveData.postValue(null)
                    }
                    0 -> {
                        uploadResult.setValue(it.data)
                    }
                    else -> {
                        ToastUtils.showShort(it.msg)
                    }
                }
            }
        }

    }
}
