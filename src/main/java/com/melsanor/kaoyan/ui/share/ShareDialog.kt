/*
 * Bottom-sheet dialog that passes content to the OnekeyShare library for one chosen platform. The
 * constructor values stay fixed for the dialog's life. The presenter set in onCreateView receives
 * the picked ShareType. Each pick builds a fresh OnekeyShare from those values, fills in fallbacks
 * for a blank text or image, and shows it.
 */
package com.melsanor.kaoyan.ui.share

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.sharesdk.onekeyshare.OnekeyShare
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.databinding.DialogShareBinding

class ShareDialog(
    val mContext: Context,
    val title: String? = null,
    val titleUrl: String? = null,
    val text: String? = null,
    val imgUrl: String? = null,
    val url: String? = null,
    val base64: Boolean = false
) : BaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_share

    init {
        setGravity(Gravity.BOTTOM)
        setWidthRatio(1.0f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogShareBinding.inflate(inflater, container, false)
        Log.i("ShareDialog", "title = $title | titleUrl = $titleUrl | url = $url | imgUrl = $imgUrl")
        binding.presenter = object : OnShareTypeListener {
            override fun onShareTypeSelected(type: ShareType) {
                val oks = OnekeyShare()
                oks.setTitle(title)
                oks.setTitleUrl(titleUrl)
                // A null or blank text falls back to the fixed slogan, so the share always carries
                // some text.
                oks.setText(if (text.isNullOrBlank()) "上岸MBA,祝你成功上岸" else text)
                // Without an image address, the app's launcher icon is decoded from resources and
                // sent as bitmap data instead of a URL.
                if (imgUrl.isNullOrBlank() || imgUrl == "") {
                    val bitmap = BitmapFactory.decodeResource(mContext.resources, R.mipmap.ic_launcher)
                    oks.setImageData(bitmap)
                } else {
                    oks.setImageUrl(imgUrl)
                }
                // With base64 set, url goes to setFilePath as a file path rather than to setUrl as
                // a link.
                if (base64) {
                    oks.setFilePath(url)
                } else {
                    oks.setUrl(url)
                }
                // Maps each ShareType to the platform name string passed to setPlatform; all five
                // enum values are covered, so every pick sets a platform.
                when (type) {
                    ShareType.QQ -> oks.setPlatform("QQ")
                    ShareType.QQZone -> oks.setPlatform("QZone")
                    ShareType.WX -> oks.setPlatform("Wechat")
                    ShareType.WxZone -> oks.setPlatform("WechatMoments")
                    ShareType.WeiBo -> oks.setPlatform("SinaWeibo")
                }
                // The share is shown with the dialog's own context, while mContext is used only to
                // read the icon resource.
                oks.show(getContext())
            }
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        return binding.root
    }

    interface OnShareTypeListener {
        fun onShareTypeSelected(type: ShareType)
    }
}
