/*
 * The host activity must pass its permission and activity results to the two matching methods,
 * which act only on this class's request codes. A granted camera request reopens the camera; a
 * returned picture is written to a new cache file and reported with its file URI.
 */
package com.melsanor.comm_core.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a picture with the camera (after asking for the camera permission) or picks one from the
 * album, through Android intents, and hands it on as a file in the app's cache.
 */
class TakePictureUtils(private val activity: Activity, private val callback: Callback) {

    interface Callback {
        fun onResult(isOk: Boolean, file: File?, uri: Uri?)
        fun onFailed(requestCode: Int, deniedList: List<String>)
    }

    fun openCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // No output URI is passed, so the camera returns only a small bitmap in the result's
            // extras, read below.
            activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    fun openAlbum() {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        // A permission with no grant result counts as denied: permissions [CAMERA] with
        // grantResults [] gives [CAMERA].
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        // An empty permissions array, as when the request is interrupted, goes to onFailed with an
        // empty list.
        if (denied.isEmpty() && permissions.isNotEmpty()) openCamera() else callback.onFailed(requestCode, denied)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) return
        // A cancelled or empty result ends here without any callback.
        if (resultCode != Activity.RESULT_OK || data == null) return
        // The current time in milliseconds names each new file.
        val file = File(activity.cacheDir, "picture_${System.currentTimeMillis()}.png")
        val uri = data.data
        if (requestCode == REQUEST_ALBUM && uri != null) {
            // The picked content is copied byte for byte, not re-encoded.
            activity.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { input.copyTo(it) }
            }
        } else {
            // Without a bitmap in the extras nothing is written and no callback runs.
            val bitmap = data.extras?.get("data") as? Bitmap ?: return
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        callback.onResult(true, file, Uri.fromFile(file))
    }

    private companion object {
        const val REQUEST_CAMERA = 0x5A1
        const val REQUEST_ALBUM = 0x5A2
    }
}
