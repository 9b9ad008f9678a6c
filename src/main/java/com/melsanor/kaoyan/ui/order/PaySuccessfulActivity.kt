/*
 * Shows the result of a successful payment from the OrderSubmitResult parcelled in the "data"
 * extra. The QR code image, WeChat id and notes each appear only when their value is non-blank.
 * The copy button puts the WeChat id on the clipboard and offers to open WeChat through
 * OpenWechatDialog. A long press on the QR code is handed to SaveQrCodeListener.
 */
package com.melsanor.kaoyan.ui.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.base.DActivity
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.comm_core.helper.loadImage
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.databinding.OrderSubmitDialogBinding
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsLauncher

class PaySuccessfulActivity : DActivity() {

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
    }

    override fun setContentView(view: View?) {
        val binding: OrderSubmitDialogBinding =DataBindingUtil.setContentView(this,R.layout.activity_pay_successful)
        // The result is dereferenced below without null checks, so the starting intent must carry
        // a parcelable under "data".
        val orderSubmitResult = intent.getParcelableExtra<OrderSubmitResult>("data")
        binding.result = orderSubmitResult
        binding.tvEnterClaDetails.setOnClickListener {
            // The flag is read at click time. With 1 the class details screen is opened for the
            // product and class type before finishing; any other value, or a missing one (default
            // 0), just finishes.
            val flag = intent.getIntExtra("flag", 0)
            if (1 == flag) {
                ClaDetailsLauncher.launch(this, orderSubmitResult.productId, orderSubmitResult.claType)
            }
            finish()
        }

        // The three optional sections follow the same rule: null or blank hides the whole group,
        // otherwise it is filled and shown.
        val qrcode = orderSubmitResult.qrcode
        if (qrcode.isNullOrBlank()) {
            binding.mGroupWxImg.setGone()
        } else {
            loadImage(binding.imgQrCode, orderSubmitResult.qrcode)
            binding.mGroupWxImg.setVisible()
        }

        val wechat = orderSubmitResult.wechat
        if (wechat.isNullOrBlank()) {
            binding.mGroupWx.setGone()
        } else {
            binding.mGroupWx.setVisible()
            binding.mTvWx.text = orderSubmitResult.wechat
        }

        val qrcodeDesc = orderSubmitResult.qrcode_desc
        if (qrcodeDesc.isNullOrBlank()) {
            binding.mTvNotes.setGone()
        } else {
            binding.mTvNotes.setVisible()
            binding.mTvNotes.text = orderSubmitResult.qrcode_desc
        }

        // Copies the WeChat id, which may be null, as plain text. It then shows a toast and opens
        // the dialog offering to launch WeChat.
        binding.tvCopyWx.setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("Label", orderSubmitResult.wechat))
            ToastUtils.showShort("微信号已复制，进入微信添加")
            OpenWechatDialog().show(supportFragmentManager, null)
        }

        // The listener gets this activity and the same result, so it saves the QR code URL shown
        // here.
        binding.imgQrCode.setOnLongClickListener(SaveQrCodeListener(this, orderSubmitResult))

        binding.imgBack.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun bindEvents() {
    }

    override fun loadData(view: View?, savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_successful
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar
            ?.apply {
                statusBarColor(R.color.cl_0f407bff)
                init()
            }
    }

    companion object
}
