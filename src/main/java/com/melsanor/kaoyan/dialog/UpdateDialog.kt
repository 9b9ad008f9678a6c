/*
 * Shows an update prompt in a dialog. Callers set content and closeable before it is shown, and
 * onCreate wires the close and update views from them. The dialog never cancels by itself.
 */
package com.melsanor.kaoyan.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.melsanor.kaoyan.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.dialog_app_updata_layout.*

class UpdateDialog(context: Context, closeListener: View.OnClickListener?, uploadClickListener: View.OnClickListener) : AlertDialog(context, R.style.transDialog) {


    lateinit var title: String
    // Must be set before the dialog is first shown, because onCreate reads it and lateinit throws
    // otherwise.
    lateinit var content: String
    var closeable = true
    private val closeListener = closeListener
    private val uploadClickListener = uploadClickListener
    private val disposables = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_updata_layout)
        // closeable is read only here, so setting it after onCreate has run leaves the close view
        // unchanged.
        if (closeable) {
            if (closeListener == null)
                mImgClose.setOnClickListener { dismiss() }
            else {
                mImgClose.setOnClickListener(closeListener)
            }
        } else {
            mImgClose.setImageResource(R.drawable.ic_trans)
            mImgClose.setOnClickListener(null)
        }

        mTvUpdate.setOnClickListener(uploadClickListener)
        mTvContent.text = content
        setCancelable(false)
    }

    override fun dismiss() {
        // Clears any subscriptions held in disposables before the dialog goes away.
        disposables.clear()
        super.dismiss()
    }
}
