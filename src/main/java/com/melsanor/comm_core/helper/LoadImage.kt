/*
 * Both forward to ImageLoader; JvmName stops the two from clashing, as they share one JVM
 * signature.
 */
package com.melsanor.comm_core.helper

import android.widget.ImageView
import com.melsanor.comm_core.utils.ImageLoader

fun loadImage(iv: ImageView, url: String?) = ImageLoader.loadImage(iv, url)

@JvmName("loadImageInto")
fun ImageView.loadImage(url: String?) = ImageLoader.loadImage(this, url)
