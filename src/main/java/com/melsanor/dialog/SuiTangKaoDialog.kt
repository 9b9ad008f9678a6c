/*
 * Shows a web page, whose address is passed in as the webPath argument, in a full-screen dialog
 * with bottom gravity. onActivityCreated sizes the window and sets up the WebView with a client
 * that keeps navigation inside it and toggles a progress bar. It then loads the page, and the
 * close control dismisses the dialog. onDestroyView tears the WebView down before the view goes
 * away.
 */
package com.melsanor.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.kaoyan.R

class SuiTangKaoDialog: BaseDialog() {

    companion object Factory{
        fun newInstance(webPath:String):SuiTangKaoDialog{
            val fragment = SuiTangKaoDialog()
            val args = Bundle()
            args.putString("webPath",webPath)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return com.yingshi.benke.R.layout.dialog_sui_tang_kao
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setGravity(Gravity.BOTTOM)
        setCanceledOnBack(false)
        setTouchOutside(true)
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // apply edits the existing window attributes, which are then assigned back so the window
        // takes the full-screen size.
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            height=ViewGroup.LayoutParams.MATCH_PARENT
            width=ViewGroup.LayoutParams.MATCH_PARENT
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        webView = requireView().findViewById<WebView>(R.id._mWebView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object :WebViewClient(){
            // Loading the url here and returning true keeps followed links inside this WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Shown from each page start until the matching finish callback hides it.
                requireView().findViewById<ProgressBar>(R.id.mProgressBar).visibility=View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                requireView().findViewById<ProgressBar>(R.id.mProgressBar).visibility=View.GONE

            }
        }
        arguments?.getString("webPath")?.let {
            Log.i("SuiTangKaoDialog", "url = $it")
            webView.loadUrl(it)
        }

        requireView().findViewById<RelativeLayout>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // The isInitialized check covers a view destroyed before onActivityCreated assigned
        // webView.
        if (::webView.isInitialized) {
            // Swapping in a plain client first stops the callbacks above, which look up views
            // through requireView, from running during teardown.
            webView.webViewClient = WebViewClient()
            webView.stopLoading()
            webView.destroy()
        }
        super.onDestroyView()
    }

    private lateinit var webView:WebView
}
