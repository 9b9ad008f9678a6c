/*
 * Routes a submitted order to its next screen by its order status string, mapped through
 * OrderStatus.valueOf. NEW opens the payment web page with session and order parameters. DEAL
 * posts refresh events, then either shows a toast or opens the success screen. Other statuses do
 * nothing, and a null status returns at once.
 */
package com.melsanor.kaoyan.utils

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.kaoyan.MyApplication
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.OrderStatus
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.event.MessageEvent
import com.melsanor.kaoyan.event.RefreshEvent
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.order.PaySuccessfulActivity
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import org.greenrobot.eventbus.EventBus

/**
 * 支付结果导航
 * @param flag 1 - 提交订单之前;
 */
object PayResultHelper
{
    fun navigate(context: Context, data: OrderSubmitResult, flag: Int = 0)
    {
        // valueOf throws IllegalArgumentException for a status string that is not an enum constant
        // name; a null status returns before this.
        when (OrderStatus.valueOf(data.orderStatus ?: return))
        {
            OrderStatus.NEW ->   // 新订单(订单状态)
            {
                // With h5Url "p", user id 7 and order id 9 this yields
                // p?app_id=…&version=118&token=…&user_id=7&order_id=9; a null paymentInfo or h5Url
                // puts the text null before the question mark.
                var url = buildString {
                    if (flag == 1)   // 提交订单之前
                    {
                        append("${data.paymentInfo?.h5Url}?")
                    }
                    else   // 提交订单之后
                    {
                        append("${data.paymentInfo?.h5Url}?")
                    }
                    append("app_id=YOUR_APP_ID")
                    append("&version=118")
                    append("&token=${UserSession.getUserInfo2().token}")
                    append("&user_id=${UserSession.getUserInfo2().user.user_id}")
                    if (flag == 1)   // 提交订单之前
                    {
                        append("&order_id=${data.orderId}")
                    }
                    else   // 提交订单之后
                    {
                        append("&order_id=${data.orderId}")
                    }
                }
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", MyApplication.getInstance()?.getResources()?.getString(R.string.app_name))
                intent.putExtra("orderId", data.orderId)
                intent.putExtra("flag", flag)

                // From an activity the page is started for result with request code 0, so that
                // activity's onActivityResult is called when the page closes.
                if(context is android.app.Activity)
                {
                    context.startActivityForResult(intent,0)
                }
                else
                {
                    context.startActivity(intent)
                }
            }

             OrderStatus.DEAL -> // 成功(订单状态)
            {
                // Both events are posted before any screen opens, whichever branch follows.
                EventBus.getDefault().post(MessageEvent(0))
                EventBus.getDefault().post(RefreshEvent())

                // The success screen opens only when qrcode or wechat has text; data is passed as
                // an extra, so OrderSubmitResult must be Serializable or Parcelable.
                if (data.qrcode.isNullOrBlank() && data.wechat.isNullOrBlank())
                {
                    ToastUtils.showShort("课程报名成功，开始学习吧~")
                }
                else
                {
                    val intent = Intent(context, PaySuccessfulActivity::class.java)
                    intent.putExtra("data",data)
                    intent.putExtra("flag", flag)
                    context.startActivity(intent)
                }
            }

            else ->
            {

            }
        }
    }
}
