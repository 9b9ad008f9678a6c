/*
 * Splash screen that gates startup and then routes the user onward. After a short RxTimer delay it
 * checks a stored consent flag. If the flag is missing, it shows the agreement dialog, and SDK
 * setup waits for acceptance. Once consent exists, SplachViewModel runs the update check, and its
 * LiveData fields drive the next step. An update offer shows UpdateDialog; a skipped or failed
 * check goes straight to navigateNext. navigateNext then picks the guide, business picker, login
 * or main screen.
 */
package com.melsanor.kaoyan.ui

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SPUtils
import com.melsanor.comm_core.utils.rx.timer.RxTimer
import com.melsanor.kaoyan.MyApplication
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.Constants
import com.melsanor.kaoyan.base.TActivity
import com.melsanor.kaoyan.dialog.UpdateDialog
import com.melsanor.kaoyan.session.FirstLaunchPrefs
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.home.ChangeSkuActivity
import com.melsanor.kaoyan.ui.login.OneClickLoginHelper
import com.melsanor.kaoyan.utils.AppUtils2
import io.reactivex.functions.Consumer

class SplachActivity : TActivity() {
    private lateinit var viewModel: SplachViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_splach
    }

    override fun initData() {
        // The view model is created here, and the timer callback in getRepository uses the
        // lateinit field. So initData must have run before that delay fires.
        viewModel = ViewModelProvider(this).get(SplachViewModel::class.java)
        viewModel.updateResult.observe(this, Observer {
            // Only has_newest equal to 1 counts as an update; any other value continues startup as
            // if no update existed.
            if(it.has_newest==1){
                UpdateDialog(this,View.OnClickListener {
                    // The first button of the update dialog skips the update and continues
                    // startup.
                    navigateNext()
                },View.OnClickListener { _ ->
                    val downloadUrl = it?.info?.download_url ?: "http://www.download.example/?provinceId=4"
                    AppUtils2.openUrl(this@SplachActivity, downloadUrl)
                }).apply {
                    setTitle("新版本V" + it.info?.version+"上线")
                    content = it.info?.summary?:""
                    // Only a non-compulsory update (is_compel 0) can be closed.
                    closeable = it.info?.is_compel == 0
                }.show()
            }else{
                navigateNext()
            }
        })
        // The view model posts this signal when the update check is skipped or fails, and startup
        // continues without a dialog.
        viewModel.noticeSignal.observe(this, Observer {
            navigateNext()
        })
        viewModel.enterSignal.observe(this, Observer {
            openChangeSku()
        })
    }

    override fun initView(v: View?, state: Bundle?) {
        getRepository()
    }


    override fun onPageLoaded() {

    }

    override fun onRetry() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launcher tap on an app whose task already exists can bring this activity forward with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT. The activity then finishes at once, so the splash flow
        // does not run again on top of the existing task.
        val intent = getIntent()
        val flags = intent.getFlags()
        if ((flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
    }

    private fun getRepository() {
        RxTimer.delay(1,Consumer {
            // A true flag means the agreement was accepted on an earlier run, so the dialog is
            // skipped and the update check starts directly.
            if(SPUtils.getInstance().getBoolean(Constants.getReadKey())){
                viewModel.checkUpdate()
            }else{
                TwoButtonDialog.newInstance("用户协议和隐私政策", "暂不使用", "同意", "")
                    .setLeftListener(object : TwoButtonDialog.LeftClickListener {
                        override fun onClick() {
                            // Declining the agreement closes the splash, and no SDK setup or
                            // update check happens.
                            this@SplachActivity.finish()
                        }
                    })
                    .setRightListener(object : TwoButtonDialog.RightClickListener {
                        override fun onClick() {
                            // Acceptance is saved first, so the next launch takes the direct path
                            // even if the later steps fail.
                            SPUtils.getInstance().put(Constants.getReadKey(),true)
                            // SDK initialisation is deferred until consent; the safe call skips it
                            // when getInstance returns null.
                            MyApplication.getInstance()?.initSdks()
                            viewModel.checkUpdate()
                        }
                    })
                    .show(supportFragmentManager, null)
            }
        })
    }

    override fun setupImmersionBar() {
        // statusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = getWindow()
            //设置透明状态栏,这样才能让 ContentView 向上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the status bar.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 选择进入的业务
     */
    private fun openChangeSku() {
        val intent = Intent(this, ChangeSkuActivity::class.java)
        intent.putExtra("changeSkuHandlerType", 2)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The splash is closed only when a result with request code 1 returns; other request codes
        // leave it open.
        if (requestCode == 1) {
            finish()
        }
    }

    //导向下一页：引导页（首次启动）、选择业务、登录页或主页
    private fun navigateNext(){
        // The order of checks decides the route. For example, a user who is logged in but whose
        // business id is 0 is sent to ChangeSkuActivity, not MainActivity.
        if (FirstLaunchPrefs.isFirstLaunch()) {
            startActivity2(GuidActivity::class.java)
            finish()
        } else
        if (UserSession.getBusinessId() <= 0) {
            startActivity2(ChangeSkuActivity::class.java)
            finish()
        } else if (!UserSession.isLoggedIn()) {
            // Unlike the other branches, this one does not finish the splash; it stays below the
            // login flow.
            OneClickLoginHelper.launchLogin(this, flag = true)
        } else {
           startActivity(Intent(this, MainActivity::class.java))
           finish()
        }
    }

}
