/*
 * Shows a centred, dimmed dialog with an image read from the file path held in
 * QResultActivity.sharePath, a close control that dismisses the dialog, and two further text
 * buttons whose click listeners are attached in onActivityCreated.
 */
package com.melsanor.kaoyan.ui.question

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.kaoyan.R

class QResultShareDialog : BaseDialog() {


    companion object Factory {
        /**
         * Applies centring and dimming before the dialog is shown.
         */
        fun create(): QResultShareDialog = QResultShareDialog().apply {
            setGravity(Gravity.CENTER)
            setDimEnabled(true)
        }
    }

    override fun getLayoutId() = R.layout.dialog_qresule_share_layout

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The views are looked up only after super.onActivityCreated, when requireView already
        // returns the inflated layout.
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_qshare).run {
            // The image comes from the path held in QResultActivity.sharePath, read
            // when the view is created, not from this dialog's arguments.
            setImageBitmap(ImageUtils.getBitmap(QResultActivity.sharePath))
        }

        requireView().findViewById<ImageView>(R.id.iv_qshare_close).run {
            setOnClickListener {
                dismiss()
            }
        }

        requireView().findViewById<TextView>(R.id.iv_qshare_wx).run {
            setOnClickListener {
            }
        }

        requireView().findViewById<TextView>(R.id.iv_qshare_pyq).run {
            setOnClickListener {
            }
        }
    }
}
