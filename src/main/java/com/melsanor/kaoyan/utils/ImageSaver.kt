/*
 * Writes bitmaps into an image folder under a chosen root directory, and starts Glide loads whose
 * results are saved the same way. By default a successful save shows a toast with the file path,
 * and a failure shows a retry toast.
 */
package com.melsanor.kaoyan.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream

object ImageSaver {

    /**
     * 保存图片到相册
     * @param bitmap 要保存的图片
     * @param file 保存文件的根位置
     * @return 保存的图片文件
     */
    fun saveToAlbum(context: Context, bitmap: Bitmap, file: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)): File {
        com.orhanobut.logger.Logger.d("saveToAlbum -> $file")
        // The image subfolder is created when it is missing. With the default root, it sits in
        // app-specific external storage.
        val imgDir = File(file?.absolutePath + "/image/")
        if (!imgDir.exists()) {
            imgDir.mkdirs()
        }
        // File names come from the current time in milliseconds.
        val imgName = "image_${System.currentTimeMillis()}.png"
        val imgFile = File(imgDir, imgName)
        val fos = FileOutputStream(imgFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        return imgFile
    }

    /**
     * 加载图片到磁盘，用来保存
     * @param context
     * @param path
     * @param onSaved 保存完成，回调 path
     * @param onFailed 保存失败，回调 code，msg
     */
    fun loadImage(context: Context, path: String, onSaved: ((String) -> Unit)? = SavedToastAction, onFailed: ((Int, String) -> Unit)? = SaveFailedToast) {
        // Glide loads the path as a bitmap and hands the result to GlideSaveTarget, which saves it
        // and calls back.
        Glide.with(context)
            .asBitmap()
            .load(path)
            .into(GlideSaveTarget(context, onSaved, onFailed))
    }

}
