/*
 * Shows the about screen and runs a manual update check. Tapping the check-update view asks
 * AboutUsViewModel to fetch. The observer set up in onViewCreated then either shows a toast that
 * the app is current or opens an UpdateDialog whose button opens the download address. The click
 * handler relies on viewModel having already been assigned in onViewCreated.
 */
package com.melsanor.kaoyan.ui.about

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.TActivity
import com.melsanor.kaoyan.dialog.UpdateDialog
import com.melsanor.kaoyan.utils.AppUtils2
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : TActivity() {

    private lateinit var viewModel: AboutUsViewModel

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(AboutUsViewModel::class.java)
        viewModel.getUpdateResult().observe(this, { result ->
            val hasNewestVersion = result.has_newest == 1
            if (!hasNewestVersion) {
                ToastUtils.showShort("当前已是最新版本")
                return@observe
            }

            val downloadUrl = result.info?.download_url ?: "http://www.app-download.example/?provinceId=4"
            // A missing info also counts as forced, because null != 0 is true, so the dialog
            // cannot be closed.
            val isCompel = result.info?.is_compel != 0
            val dialog = UpdateDialog(this, null, View.OnClickListener { view ->
                AppUtils2.openUrl(this, downloadUrl)
            })
            dialog.setTitle("新版本V${result.info?.version}上线")
            dialog.content = result.info?.summary ?: ""
            dialog.closeable = !isCompel
            dialog.show()
        })
    }

    override fun initListeners() {
        mImageBack.setOnClickListener { finish() }
        mTvCheckUpdate.setOnClickListener {
            viewModel.checkUpdate()
        }

        mTvVersionInfo.run {
            text = "v1.1.8"
        }
    }
}
