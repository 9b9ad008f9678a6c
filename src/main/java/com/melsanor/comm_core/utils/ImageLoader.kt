/*
 * Every load goes through Glide.with on the target view, so the request follows that view's
 * lifecycle and a new load into the view replaces the earlier one.
 */
package com.melsanor.comm_core.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Loads images by URL into views with Glide; radius arguments are in dp.
 */
object ImageLoader {

    @JvmStatic
    fun load(iv: ImageView, url: String?) {
        Glide.with(iv).load(url).into(iv)
    }

    /**
     * loadImage, and loadRoundedImage, loadRound and display below, are other names for load and
     * loadRoundImage.
     */
    @JvmStatic
    fun loadImage(iv: ImageView, url: String?) = load(iv, url)

    @JvmStatic
    fun loadRoundImage(iv: ImageView, url: String?, radius: Int) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the cropped picture the
        // view shows; the radius in dp becomes px first.
        Glide.with(iv).load(url)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(NetworkChecker.dp2px(radius.toFloat()))))
            .into(iv)
    }

    @JvmStatic
    fun loadRoundedImage(iv: ImageView, url: String?, radius: Int) = loadRoundImage(iv, url, radius)

    @JvmStatic
    fun loadRound(iv: ImageView, url: String?, radius: Int) = loadRoundImage(iv, url, radius)

    @JvmStatic
    fun display(iv: ImageView, url: String?, radius: Int) = loadRoundImage(iv, url, radius)

    @JvmStatic
    fun loadCircleImage(iv: ImageView, url: String?) {
        Glide.with(iv).load(url).apply(RequestOptions.circleCropTransform()).into(iv)
    }
}
