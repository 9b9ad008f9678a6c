/*
 * Shows the outcome of redeeming a code as a dialog whose background image, headline and subline
 * all depend on the status passed in. Statuses 0, 5103 and 5102 match the three enum values. Any
 * other status gets the success background and blank texts. Only status 5102 shows the WeChat id,
 * which can be tapped to copy it and open a further dialog. The dialog cannot be dismissed by back
 * or outside touch, so its two buttons are the only ways to close it.
 */
package com.melsanor.kaoyan.ui.exchange

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.ui.order.OpenWechatDialog
import kotlinx.android.synthetic.main.dialog_exchange_successful.*

/*兑换结果弹框*/
class ExchangeResultDialog(
    var dismissCallback: () -> Unit, private val status: Int, private val wechatId: String?
) : BaseDialog() {

    // Only the numbers are used, compared one by one against the constructor's status.
    enum class ExchangeStatus(var status: Int) {
        successful(0),    //兑换成功
        invalid(5103),           // 课程已兑换
        beOverdue(5102)     // 兑换码已失效
    }

    override fun getLayoutId(): Int = R.layout.dialog_exchange_successful

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTouchOutside(false)
        setCanceledOnBack(false)
        // Dismisses before invoking dismissCallback. The close button dismisses without calling
        // it.
        mTvGoToStudy.setOnClickListener {
            this.dismiss()
            dismissCallback.invoke()
        }

        // For example, status 5000 falls to the else branches and gets the success background with
        // empty texts.
        mImgBackground.setImageResource(
            when (status) {
                ExchangeStatus.successful.status -> R.drawable.bg_dialog_exchange_successful
                ExchangeStatus.invalid.status -> R.drawable.bg_dialog_exchange_invalid
                ExchangeStatus.beOverdue.status -> R.drawable.bg_dialog_exchange_beoverdue
                else -> R.drawable.bg_dialog_exchange_successful
            }
        )
        mTvNotes.text = when (status) {
            ExchangeStatus.successful.status -> "兑换成功"
            ExchangeStatus.invalid.status -> "课程已兑换"
            ExchangeStatus.beOverdue.status -> "兑换码已失效"
            else -> ""
        }

        _mTv02.text = when (status) {
            ExchangeStatus.successful.status -> "课程已保存在“学习”列表"
            ExchangeStatus.invalid.status -> "请勿重复兑换"
            ExchangeStatus.beOverdue.status -> "如有疑问，请添加小助手微信"
            else -> ""
        }
        // Text is set even while hidden, and wechatId may be null.
        mTvWx.visibility = if (status == ExchangeStatus.beOverdue.status) View.VISIBLE else View.GONE
        mTvWx.text = wechatId
        // Copies wechatId to the clipboard under the label "Label", shows a toast, then opens
        // OpenWechatDialog on the child fragment manager.
        mTvWx.setOnClickListener {
            //获取剪贴板管理器：
            val cm: ClipboardManager? = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", wechatId)
            // 将ClipData内容放到系统剪贴板里。
            cm?.setPrimaryClip(mClipData)
            ToastUtils.showShort("微信号已复制，进入微信添加")
            OpenWechatDialog().show(childFragmentManager, null)
        }
        mImgClose.setOnClickListener {
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
