/*
 * Shows a dialog asking whether to open WeChat, with the app name inserted into the message.
 * Cancel only dismisses it. The open button launches WeChat through AppUtils2, then dismisses.
 */
package com.melsanor.kaoyan.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.utils.AppUtils2

class OpenWechatDialog : BaseDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_open_wx
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.findViewById<TextView>(R.id.mTvCancel)?.setOnClickListener { v -> dismiss() }
        view?.findViewById<TextView>(R.id.mTvOpenWx)?.setOnClickListener { v ->
            context?.let {
                AppUtils2.openWeChat(it)
            }
            dismiss()
        }
        // The message view is looked up with an id from a different R class. If the inflated
        // layout lacks that id, the safe call leaves the text unset.
        view?.findViewById<TextView>(com.yingshi.benke.R.id.mTvContent)?.text = "“" + resources.getString(R.string.app_name) + "”想要打开“微信”"
        return view
    }

    companion object
}
