/*
 * Starts a one-click phone-number login through the JVerification SDK and falls back to
 * LoginActivity when that is not possible. launchLogin first checks that the SDK is usable and
 * that READ_PHONE_STATE is granted, then startLoginAuth shows a loading view, applies the page
 * styling from OneClickLoginUiConfig and opens the SDK auth page. OneClickLoginListener receives
 * the result and, on the token path, exchanges the token through ApiRepository, stores the session
 * and routes to the next screen. AuthPageListener only reacts to page events for a splash-screen
 * caller.
 */
package com.melsanor.kaoyan.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.RequestCallback
import com.melsanor.comm_core.weight.ViewLoading
import com.melsanor.kaoyan.MyApplication
import com.melsanor.kaoyan.api.ApiRepository
import com.melsanor.kaoyan.entity.LoginUserInfo
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.MainActivity
import com.melsanor.kaoyan.ui.SplachActivity
import com.melsanor.kaoyan.ui.home.ChangeSkuActivity
import com.melsanor.kaoyan.ui.my.SettingActivity
import com.melsanor.kaoyan.utils.PermissionHelper
import com.yanzhenjie.permission.AndPermission
import io.reactivex.subjects.PublishSubject

object OneClickLoginHelper {

    /**
     * Only an Activity caller does anything; any other object returns without effect. When the SDK
     * is unavailable, the fallback always opens LoginActivity with LoginType 2, whatever loginType
     * was passed.
     */
    fun launchLogin(context: Any, loginType: Int = 1, requestCode: Int = 0, flag: Boolean = false) {
        if (context is Activity) {
            if (!JVerificationInterface.checkVerifyEnable(context) || !JVerificationInterface.isInitSuccess()) {
                startLoginActivity(context, 2, requestCode)
                MyApplication.onLoginPageStarted()
                return
            }
            // If permission is granted, the auth page opens. If the user denies it, LoginActivity
            // opens with the caller's loginType.
            if (AndPermission.hasPermissions(context, android.Manifest.permission.READ_PHONE_STATE)) {
                startLoginAuth(context, loginType, flag, requestCode)
            } else {
                PermissionHelper.requestPermissions(context, arrayOf(android.Manifest.permission.READ_PHONE_STATE), "应用需要获取读取手机状态权限", 1, {
                    startLoginAuth(context, loginType, flag, requestCode)
                }, {
                    startLoginActivity(context, loginType, requestCode)
                })
            }
        }
    }

    private fun startLoginAuth(context: Any, loginType: Int, flag: Boolean, requestCode: Int) {
        if (context is Activity) {
            ViewLoading.show(context)
            // The custom UI is set before loginAuth so the auth page it opens is drawn with this
            // configuration.
            JVerificationInterface.setCustomUIWithConfig(OneClickLoginUiConfig.buildUiConfig(context))
            JVerificationInterface.loginAuth(context, false, OneClickLoginListener(context), AuthPageListener(context))
        }

    }

    /**
     * 跳转登录页面
     */
    fun startLoginActivity(context: Context, loginType: Int = 1, requestCode: Int = 0) {
        (Intent(context, LoginActivity::class.java).apply {
            putExtra("LoginType", loginType)
        }).also {
            if (context is Activity) {
                context.startActivityForResult(it, requestCode)
            } else if ((context as Any) is Fragment) {
                (context as Any as Fragment).startActivityForResult(it, requestCode)
            } else {
                context.startActivity(it)
            }
        }
    }

    /**
     * target is cast to Activity and Context below, so it must be an Activity.
     */
    private class OneClickLoginListener(private val target: Any) : VerifyListener {
        override fun onResult(code: Int, content: String?, operator: String?) {
            Log.i("LoginActivity", "code = $code content = $content operator = $operator")
            when (code) {
                6000 -> {
                    // On code 6000, content is force-unwrapped and sent as the login token.
                    ApiRepository().loginByToken(content!!, "100004", PublishSubject.create(), object : RequestCallback<LoginUserInfo>() {
                        override fun onSuccess(data: LoginUserInfo?) {
                            handleLoginInfo(data)
                        }

                        fun handleLoginInfo(info: LoginUserInfo?) {
                            info?.run {
                                // The session is stored before UserSession is read below.
                                SessionHeaders.login(this)

                                (target as Activity).setResult(Activity.RESULT_OK)

                                // For example, a business id of 0 routes to ChangeSkuActivity,
                                // while 5 routes to MainActivity.
                                if (UserSession.getBusinessId() <= 0) {
                                    target.startActivity(Intent(target, ChangeSkuActivity::class.java))
                                } else {
                                    target.startActivity(Intent(target, MainActivity::class.java))
                                }
                                target.finish()
                            }
                            // Runs even when info is null, so the auth page is closed either way.
                            JVerificationInterface.dismissLoginAuthActivity()
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                        }

                    })
                }
                // Only a SplachActivity or SettingActivity target is closed. A SettingActivity
                // target also clears the back stack down to MainActivity.
                6002 -> {
                    if (target is SplachActivity) {
                        (target as Activity).finish()
                    }
                    if (target is SettingActivity) {
                        (target as Activity).finish()
                        MyApplication.popAllActivityExceptOne(MainActivity::class.java)
                    }

                }
                else -> {
                    // Any code other than 6000 or 6002 only shows this toast.
                    ToastUtils.showLong("登录失败，请重试或者尝试使用验证码登录")
                }
            }
            // Runs right after the token request is issued, not when its response arrives.
            ViewLoading.dismiss(target as Context)
        }

    }

    /**
     * Event 1 closes a splash target; all other events are only logged.
     */
    class AuthPageListener(private val target: Any) : AuthPageEventListener() {
        override fun onEvent(p0: Int, p1: String?) {
            Log.i("LoginManager", "p0 = $p0 p1 = $p1")
            when (p0) {
                1 -> {
                    if (target is SplachActivity) {
                        (target as Activity).finish()
                    }
                }
            }
        }
    }

}
