/*
 * Builds the settings screen, where each row opens a page or a dialog and logging out runs through
 * SettingViewModel. The logout row asks for confirmation first; only its left button calls logOut,
 * and when logOutLiveData emits the screen sets RESULT_OK, opens login, clears the session and
 * shows a toast. The agreement and privacy rows open WebViewActivity with an address built by
 * ApiUrls.pageUrl, and the void signal clears the session and shows the exit dialog.
 */
package com.melsanor.kaoyan.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.comm_core.helper.ToastHelper
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.dialog.TwoButtonDialog
import com.melsanor.kaoyan.session.ApiUrls
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.kaoyan.ui.about.AboutUsActivity
import com.melsanor.kaoyan.ui.login.OneClickLoginHelper
import com.melsanor.kaoyan.ui.my.viewmodel.SettingViewModel
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseMVVMActivity<BaseViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initListeners() {
        tv_setting_logout.setOnClickListener {
            val dialog = TwoButtonDialog.newInstance("确定", "取消", "确认退出？")
            // The left button carries the confirm label here because newInstance takes the left
            // text first; the account deletion dialog below swaps the labels and listens on the
            // right button instead.
            dialog.setLeftClickListener(object : TwoButtonDialog.LeftClickListener {
                override fun onLeftClick() {
                    (viewModel as SettingViewModel).logOut()
                }
            })
            dialog.show(supportFragmentManager, null)
        }
        tv_setting_gywm.setOnClickListener {
            startActivity2(AboutUsActivity::class.java)
        }
        tv_setting_yhxy.setOnClick {
            val intent = Intent(this, WebViewActivity::class.java)
            // The page address is passed under the "url" extra key.
            intent.putExtra("url",ApiUrls.pageUrl("https://static.example/protocal.html?app=本科学历免费学&company=示例企业"))
            startActivity(intent)
        }
        tv_setting_yszc.setOnClick {
           val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url",ApiUrls.pageUrl("https://static.example/privacy.html?app=本科学历免费学"))
            startActivity(intent)
        }

        mlayoutDeleteInfo.setOnClick {
            // Lists the data the account would lose; confirming on the right button only shows a
            // short toast and sends no request from this screen.
            val dialog = TwoButtonDialog.newInstance("取消", "确定", "将该账号注销后，以下信息将被清空且无法找回\n-我的订单\n-我的兑换码\n-已获取课程记录及出勤数据等")
            dialog.setRightClickListener(object : TwoButtonDialog.RightClickListener{
                override fun onRightClick() {
                    ToastUtils.showShort("注销账号了")
                }
            })
            dialog.show(supportFragmentManager, "")
        }
    }

    override fun bindViewModel(viewModel: BaseViewModel) {
        observeViewModel(viewModel as SettingViewModel)
    }

    fun observeViewModel(viewModel: SettingViewModel) {
        viewModel.logOutLiveData.observe(this, Observer {
            // setResult only records the code; the caller receives it when this activity finishes.
            setResult(Activity.RESULT_OK)
            OneClickLoginHelper.launchLogin(this,loginType = 2,flag = true)
            SessionHeaders.clearSession()
            ToastHelper.showToast("退出成功")
        })
        viewModel.getVoidLiveData().observe(this, Observer {
            SessionHeaders.clearSession()
            ExitDialog().show(supportFragmentManager, "")
        })
    }

    fun getSettingViewModel(): SettingViewModel {
        //初始化具体业务ViewModel的实例
        return viewModelProvider.get(SettingViewModel::class.java)
    }

    // Returns the SettingViewModel that bindViewModel and the logout listener later cast viewModel
    // back to.
    override fun createViewModel(): BaseViewModel {
        return getSettingViewModel()
    }
}
