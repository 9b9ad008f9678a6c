/*
 * Hosts a web page and lets its JavaScript call native code through JsBridge, registered under the
 * name android. Through it, pages ask to open native screens or a PDF preview, open a share
 * dialog, or report a payment result. A successful payment is turned into an OrderSubmitResult and
 * shown in PaySuccessfulActivity, after which this page closes. That payment can be reported by
 * the page or delivered through WebViewViewModel's orderInfoLiveData, while noticeLiveData instead
 * closes the page with a toast pointing to the order list.
 */
package com.melsanor.kaoyan.ui.webview

import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.melsanor.comm_core.web.BaseWebViewActivity
import com.melsanor.kaoyan.BuildFlags
import com.melsanor.kaoyan.event.ExamAttendEvent
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.entity.PayResult
import com.melsanor.kaoyan.entity.WebViewPdfActionEntity
import com.melsanor.kaoyan.entity.WebViewSharedActionEntity
import com.melsanor.kaoyan.ui.share.ShareDialog
import com.melsanor.kaoyan.ui.order.PaySuccessfulActivity
import com.melsanor.kaoyan.ui.pdf.PdfLauncher
import com.melsanor.kaoyan.utils.PageJumper
import org.greenrobot.eventbus.EventBus

class WebViewActivity : BaseWebViewActivity() {
    companion object

    /**
     * flag is the value this activity received in its own intent, and it is forwarded to
     * PaySuccessfulActivity when the page reports a payment.
     */
    class JsBridge(private val activity: AppCompatActivity, private val flag: Int) {
        /**
         * Only methods annotated with JavascriptInterface can be called from page scripts, and
         * each takes a JSON string.
         */
        @JavascriptInterface
        fun H5ToNativeOpenPage(json: String?) {
            Log.e("WebViewActivity", "H5ToNativeOpenPage >> $json")
            // Gson yields null for null input, which ends the call here.
            val pdfAction = Gson().fromJson(json, WebViewPdfActionEntity::class.java) ?: return
            //type 100：pdf 预览页，其余类型交给 PageJumper 跳转
            if (pdfAction.type != 100) {
                val productId = pdfAction.params?.product_id
                // Any other type goes to PageJumper with only the type and the optional product_id
                // from params.
                PageJumper.jumpToPage(activity, null, pdfAction.type, null, null, null, null, productId)
            } else {
                pdfAction?.let {
                    it.params?.let { pdfActionParams ->
                        pdfActionParams.url?.let { filePath ->
                            //跳转拦截，新建一个预览页面，展示PDF文件。
                            val title = pdfActionParams.title
                            // A PDF preview needs params with a url, and the title falls back to a
                            // generic preview title when absent.
                            PdfLauncher.start(activity, filePath, title ?: "文件预览")
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        fun H5ToNativeShareAppPage(json: String?) {
            Log.e("WebViewActivity", "H5ToNativeShareAppPage >> $json")
            // While BuildFlags.ENABLED_COPY is false, sharing only shows a coming-soon toast.
            if (!BuildFlags.ENABLED_COPY) {
                ToastUtils.showLong("分享功能正在开发中，敬请期待！")
            } else {
                val shareActionEntity = Gson().fromJson(json, WebViewSharedActionEntity::class.java)
                shareActionEntity?.let { entity ->
                    entity.params?.let {
                        // Nothing is shown unless both the entity and its params parse.
                        ShareDialog(activity, it.title, it.url, it.subtitle, it.img, it.url).show(activity.supportFragmentManager, "")
                    }
                }

            }
        }

        @JavascriptInterface
        fun H5ToNativePayReturn(json: String?) {
            Log.e("WebViewActivity", "H5ToNativePayReturn >> $json")
            //支付成功跳转到支付回调页面
            json?.let {
                val payResult = Gson().fromJson(json, PayResult::class.java)
                // An err of 0 is the success case; any other value, or a missing params block,
                // does nothing.
                if (payResult?.params?.err == 0) {
                    payResult?.params?.ret?.orderInfo?.let { orderInfo ->
                        val orderSubmitResult = OrderSubmitResult(
                            null,
                            null,
                            null,
                            null,
                            null,
                            orderInfo.price,
                            orderInfo.qrcode,
                            orderInfo.wechat,
                            null,
                            orderInfo.qrcode_desc,
                            orderInfo.product_name,
                            orderInfo.product_id ?: 0,
                            1)
                        // The attend event carries the order id, or 0 when it is absent, and is
                        // posted before the success screen opens and this page finishes.
                        EventBus.getDefault().post(ExamAttendEvent(orderInfo.id ?: 0))
                        activity.startActivity(Intent(activity, PaySuccessfulActivity::class.java).apply {
                            putExtra("data", orderSubmitResult)
                            putExtra("flag", flag)
                        })
                        activity.finish()
                    }
                }
            }
        }
    }

    override fun initData2() {
        super.initData2()
        // viewModel is assigned here, and lateinit throws if it is read earlier; both observers
        // follow this activity's lifecycle.
        viewModel = ViewModelProvider(this).get(WebViewViewModel::class.java).apply {
            // The notice carries no value, so any emission closes the page.
            noticeLiveData.observe(this@WebViewActivity, Observer {
                ToastUtils.showShort("请进入个人中心“我的订单”查看本次支付结果")
                finish()
            })
            orderInfoLiveData.observe(this@WebViewActivity, Observer {
                // A null order is ignored. Unlike the bridge path, this success screen gets no
                // flag extra and no attend event is posted.
                if (it != null) {
                    val orderSubmitResult = OrderSubmitResult(null,
                            null,
                            null,
                            null,
                            null,
                            it!!.price,
                            it!!.qrcode,
                            it!!.wechat,
                            null,
                            it!!.qrcode_desc,
                            it!!.product_name,
                            it!!.product_id ?: 0,
                            1)
                    startActivity(Intent(this@WebViewActivity, PaySuccessfulActivity::class.java).apply {
                        putExtra("data", orderSubmitResult)
                    })

                    finish()
                }
            })
        }
        //set up js bridge
        mAgentWeb.jsInterfaceHolder.addJavaObject("android", JsBridge(this, intent.getIntExtra("flag", 0)))
    }

    private lateinit var viewModel: WebViewViewModel
}
