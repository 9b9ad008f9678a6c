/*
 * Shows a course's description inside a WebView, using the ClaDetailsViewModel that is shared at
 * activity scope. onAttach fetches that view model, so it exists before onCreateView binds it to
 * the layout and subscribes to the intro text. Each intro value is wrapped in a fixed HTML page
 * and loaded into the WebView. Taps on links inside the page open WebViewActivity instead of
 * navigating in place.
 */
package com.melsanor.kaoyan.ui.cladetails.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.databinding.FragmentClaDescriptBinding
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel
import com.melsanor.kaoyan.ui.webview.WebViewActivity

class ClaDescriptFragment : BaseFragment() {

    /**
     * Activity-scoped, so it is the same instance that the other detail fragments read and write.
     */
    private lateinit var viewModel: ClaDetailsViewModel
    private lateinit var binding: FragmentClaDescriptBinding

    companion object {
        fun newInstance() : ClaDescriptFragment {
            val args = Bundle()

            val fragment = ClaDescriptFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_cla_descript

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentClaDescriptBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        // Assigning flags replaces the paint's existing flags, which leaves only strike-through
        // and anti-aliasing on the original-price text.
        binding.tvOrgiPrice.paint.apply {
            //获取画笔
            flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG//设置中划线
        }

        //设置 WebView 属性，能够执行 Javascript 脚本
        binding.mTvClaDescript.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        binding.mTvClaDescript.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the link itself. The URL goes to
            // WebViewActivity, and if the host activity is finishing or the fragment is detached,
            // the tap is dropped.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val intent = Intent(requireContext(), WebViewActivity::class.java)
                intent.putExtra("url", url)
                if (!requireActivity().isFinishing && isAdded) {
                    startActivity(intent)
                }
                return true
            }
        }

        // Observed with the view lifecycle as owner, after binding is assigned, so each new
        // view receives the current intro and emissions never outlive the view.
        viewModel.introLive.observe(viewLifecycleOwner, Observer {
            // The viewport meta fixes the scale at 1.0 and fits the page to the device width. The
            // style makes paragraphs and images full-width blocks with no margins, so description
            // images shrink to the screen width.
            val html = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0,maximum-scale=1.0,minimum-scale=1.0,user-scalable=no,width=device-width\"></head>" +
                    "<style type=\"text/css\">\n" +
                    "    p,img {\n" +
                    "        margin: 0;\n" +
                    "        display: block;\n" +
                    "        width: 100%;\n" +
                    "    }\n" +
                    "  body{margin:0;padding:0;}</style>" +
                    "<body  >" + it + "</body></html>"
            Log.i("ClaDescriptFragment", html)
            binding.mTvClaDescript.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

            Log.i("ClaDescriptFragment", "$it")
        })

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel = ViewModelProvider(requireActivity()).get(ClaDetailsViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListeners() {

    }

    override fun initData() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }
}
