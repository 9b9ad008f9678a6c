/*
 * Inserts a row into MediaStore's external images collection through the ContentResolver, then
 * streams the file's bytes into the output stream of the new row.
 */
package com.melsanor.kaoyan.utils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File

object MediaStoreUtils {

    /**
     * Copies an image file of the app's own directory into the shared Pictures collection, so
     * that the gallery shows it (Android 10 and above). Returns false when it could not be added.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun insertImage(context: Context, filePath: String): Boolean {
        val file = File(filePath)
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            // Every file is declared image/jpeg, whatever its real format.
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH only exists from Android 10, hence the RequiresApi.
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        // A null uri or stream gives false; an IOException while copying propagates instead.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val out = resolver.openOutputStream(uri) ?: return false
        // use closes both streams even when the copy throws.
        out.use { o -> file.inputStream().use { it.copyTo(o) } }
        return true
    }
}
