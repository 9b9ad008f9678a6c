/*
 * Saves the payment QR code image on a long press. Storage read and write permissions are
 * requested first, and ImageSaver loads the image only through the permission helper's callback.
 */
package com.melsanor.kaoyan.ui.order

import android.Manifest
import android.view.View
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.utils.ImageSaver
import com.melsanor.kaoyan.utils.PermissionHelper

/**
 * 长按保存二维码图片
 */
internal class SaveQrCodeListener(
        private val activity: PaySuccessfulActivity,
        private val result: OrderSubmitResult
): View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // With no qrcode, nothing is requested or saved.
        result.qrcode?.let {
            PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), "请开启文件读写权限，以免影响部分功能的正常使用", todo = {
                ImageSaver.loadImage(activity,it)
            })
        }
        // Returns true even when nothing was saved, so the long press is always consumed.
        return true
    }
}
