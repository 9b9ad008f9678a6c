/*
 * Displays a downloaded PDF in an activity whose intent carries pdfUrl and title. initViewModel
 * copies the URL into the view model and observes its two LiveData streams. onCreate starts the
 * download. A successful body is streamed into the PDF view, and a failure shows a persistent
 * retry prompt. The share action passes the same extras to ShareDialog.
 */
package com.melsanor.kaoyan.ui.pdf

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.kaoyan.BuildConfig
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.ui.share.ShareDialog
import kotlinx.android.synthetic.main.activity_pdf.*
import java.util.logging.Logger

class PdfActivity : BaseMVVMActivity<PdfViewModel>() {

    companion object {}

    override fun getLayoutId(): Int = R.layout.activity_pdf

    override fun initViews() {
        mImageBack.setOnClick {
            finish()
        }

        mTvOpenSharedDialog.setOnClick {
            // If the title extra is missing, the template yields the text "null" rather than an
            // empty title.
            val title = "${intent?.getStringExtra("title")}"
            ShareDialog(
                mContext = this,
                title = title,
                url = intent?.getStringExtra("pdfUrl")
            ).show(supportFragmentManager, "")
        }
        // The SharedEnabled build flag decides whether the share button is shown; it does not
        // change at runtime.
        if (BuildConfig.SharedEnabled){
            mTvOpenSharedDialog.setVisible()
        }else{
            mTvOpenSharedDialog.setGone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mImmersionBar = immersionBar
        mImmersionBar?.run {
            statusBarColor(R.color.cl_f2f1f6)
            init()
        }
        val title = intent.getStringExtra("title")
        if (!title.isNullOrBlank()) {
            mTvTitle.text = title
        }

        // Needs pdfUrl to be set by initViewModel first, because reading the lateinit property
        // before that throws.
        viewModel.loadPdf()
    }

    override fun createViewModel(): PdfViewModel {
        return initViewModel()
    }

    private fun initViewModel(): PdfViewModel {
        val viewModel = ViewModelProvider(this).get(PdfViewModel::class.java)
        viewModel.pdfUrl = intent.getStringExtra("pdfUrl")
        viewModel.pdfData.observe(this, Observer { res ->
            res?.let {
                // Each emitted body is streamed into the view with vertical swiping. The page
                // label adds one to the zero-based index, so page 0 of 12 shows 1/12.
                mPdfView?.fromStream(it.byteStream())
                    ?.enableSwipe(true)
                    ?.swipeHorizontal(false)
                    ?.onLoad(FinishLoadListener)
                    ?.onPageChange { page, pageCount ->
                        mTvPage.text = "${page + 1}/$pageCount"
                        Logger.getAnonymousLogger().info("PdfActivity -> load ${page} / ${pageCount} 页")
                    }
                    ?.enableAnnotationRendering(true)
                    ?.load()
            }
        })
        viewModel.loadError.observe(this, Observer {
            // The snackbar stays until it is dismissed or acted on, and its retry calls loadPdf
            // again with the same URL.
            Snackbar.make(mTvTitle, "加载失败", Snackbar.LENGTH_INDEFINITE).setAction("重新加载") {
                this@PdfActivity.viewModel.loadPdf()
            }.show()
        })
        return viewModel
    }

    override fun initExtra() {}

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {}

    override fun bindViewModel(viewModel: PdfViewModel) {

    }

}
