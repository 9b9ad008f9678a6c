/*
 * Receives a bitmap from Glide, writes it to a file through ImageSaver, makes the file visible to
 * the gallery and then passes its path to onSaved. A failed load goes to onFailed instead. Either
 * callback may be null, and then that outcome is silent.
 */
package com.melsanor.kaoyan.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import com.bumptech.glide.request.transition.Transition

/**
 * glide 保存文件的 target
 *
 * @property context
 * @property onSaved 保存完成回调
 * @property onFailed 保存失败回调
 */
internal class GlideSaveTarget(
    private val context: Context,
    private val onSaved: ((String) -> Unit)?,
    private val onFailed: ((Int, String) -> Unit)?
) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上先保存到应用私有目录
            val filePath = ImageSaver.saveToAlbum(context, resource).absolutePath
            MediaStoreUtils.insertImage(context, filePath)
            onSaved?.invoke(filePath)
        } else {
            // Before Android 10, the file goes straight into the public Pictures directory and the
            // media scanner is asked to index it as JPEG.
            val filePath = ImageSaver.saveToAlbum(context, resource, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).absolutePath
            MediaScannerConnection.scanFile(
                context,
                arrayOf(filePath),
                arrayOf("image/jpeg"),
                null
            )
            // onSaved runs right after the scan is requested, without waiting for the scan to
            // finish.
            onSaved?.invoke(filePath)
        }

    }

    /**
     * 图片加载失败
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A failure is reported with code 0 and an empty message.
        onFailed?.invoke(0, "")
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
