/*
 * Runs a phone-and-code login screen. LoginFormValidator combines both input streams to enable the
 * login button, the phone field alone enables the send-code button, and clicks call
 * LoginViewModel's sendCode and login. bindViewModel reacts to the results. A sent code starts a
 * 60-step countdown that locks the code button through the countdown flag, and a login result
 * stores the session and chooses where to go next. The LoginType extra read in initData decides
 * whether back navigation is allowed and whether the screen navigates after login.
 */
package com.melsanor.kaoyan.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.comm_core.utils.CommonUtils
import com.melsanor.comm_core.utils.rxbinding.RxBindingUtils
import com.melsanor.comm_core.utils.rx.exception.ApiException
import com.melsanor.comm_core.utils.rx.helper.RxJavaUtils
import com.melsanor.comm_core.utils.rx.observer.CountDownObserver
import com.melsanor.comm_core.weight.commtitle.OnTitleLeftListener
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.session.ApiUrls
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.MainActivity
import com.melsanor.kaoyan.ui.home.ChangeSkuActivity
import com.melsanor.kaoyan.ui.login.viewmodel.LoginViewModel
import com.melsanor.kaoyan.ui.webview.WebViewActivity
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_login.*
import kotlin.properties.Delegates

class LoginActivity : BaseMVVMActivity<LoginViewModel>() {


    /**
     * With the notNull delegate, reading loginType before initData assigns it throws
     * IllegalStateException. initData must therefore run before initListeners and the observers
     * read it.
     */
    private val loginTypeDelegate = Delegates.notNull<Int>()
    private var loginType by loginTypeDelegate

    override fun createViewModel(): LoginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

    override fun initData(rootView: View, savedInstanceState: Bundle?) {
        // The value defaults to 1 when the extra is missing. A value of 2 locks the back action,
        // and 3 skips navigation after login.
        loginType = intent.getIntExtra("LoginType", 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
    }

    /**
     * This flag is true while the resend countdown runs. The phone watcher checks it so that
     * typing cannot re-enable the code button mid-countdown.
     */
    private var countDown = false
    override fun initListeners() {
        // combineLatest emits only after both fields have emitted once, and then on every change
        // to either field. The button stays enabled while the phone has 13 characters and the code
        // has 4.
        addDisposable(
            Observable.combineLatest(
                RxBindingUtils.textChanges(et_login_phone),
                RxBindingUtils.textChanges(et_login_pwd),
                LoginFormValidator
            ).subscribe {
                tv_login_login.isEnabled = it
            })

        addDisposable(
            RxBindingUtils.textChanges(et_login_phone).subscribe {
                // The code button needs exactly 13 phone characters and no countdown in progress.
                tv_login_code.isEnabled = it.length == 13 && !countDown
            })

        tv_login_login.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The keyboard is hidden first, and login is called only when the agreement box is
            // checked.
            if (!mCbUserAgreement.isChecked) {
                ToastUtils.showShort("请仔细阅读并同意用户协议和隐私协议")
                return@setOnClickListener
            }

            viewModel.login(CommonUtils.getStrFromView(et_login_phone), CommonUtils.getStrFromView(et_login_pwd))
        }
        tv_login_code.setOnClickListener {
            viewModel.sendCode(CommonUtils.getStrFromView(et_login_phone))
        }
        // LoginType 2 removes the back icon and ignores left clicks, so the title bar cannot close
        // this screen.
        if (loginType == 2) {
            ct_title.setLeftIcon(null)
        }
        ct_title.setOnTitleBarListener(object : OnTitleLeftListener() {
            override fun onLeftClick(v: View?) {
                if (loginType == 2) {
                    return
                }
                finish()
            }

            override fun onRightClick(v: View?) {
                super.onRightClick(v)
            }
        })
        // Both agreement links open WebViewActivity and pass the page address, built through
        // ApiUrls.pageUrl, under the "url" extra.
        tv_login_xieyi.setOnClick {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url",ApiUrls.pageUrl("https://materials.example/protocal.html?app="+"本科学历免费学"+"&company=示例机构"))
            startActivity(intent)
        }
        tvPrivacyAgreement.setOnClick {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url",ApiUrls.pageUrl("https://materials.example/privacy.html?app="+"本科学历免费学"))
            startActivity(intent)
        }
    }

    override fun bindViewModel(viewModel: LoginViewModel) {
        // The code button is disabled at once. The countdown's onComplete re-enables it, while
        // onError leaves it disabled.
        viewModel.sendCodeResult.observe(this, Observer {
            ToastUtils.showShort("验证码发送成功，请注意查收")
            tv_login_code.isEnabled = false
            countDown = true
            addDisposable(RxJavaUtils.countDown(60, object : CountDownObserver<Long>() {
                // Each emitted num is shown as the remaining seconds on the code button.
                public override fun onNext(num: Long) {
                    countDown = true
                    tv_login_code.text = "${num}s后重新发送"
                }

                public override fun onComplete() {
                    super.onComplete()
                    countDown = false
                    tv_login_code.isEnabled = true
                    tv_login_code.text = "重新获取"
                }

                override fun onError(e: ApiException) {
                }
            }))
        })

        viewModel.loginUserInfo.observe(this, Observer {
            // A null user info returns early and leaves the screen open with no result set.
            SessionHeaders.login(it ?: return@Observer)

            setResult(RESULT_OK)
            // LoginType 3 only returns RESULT_OK to the caller. Otherwise, a business id of zero
            // or below, read after SessionHeaders.login, sends the user to ChangeSkuActivity, and
            // any other value goes to MainActivity.
            if (loginType != 3) {
                if (UserSession.getBusinessId() <= 0) {

                    startActivity2(ChangeSkuActivity::class.java)
                } else {
                    startActivity2(MainActivity::class.java)
                }
            }
            // Closes the JVerification login authorization screen as well, then finishes this
            // activity.
            JVerificationInterface.dismissLoginAuthActivity()
            finish()
        })
    }

    companion object
}
