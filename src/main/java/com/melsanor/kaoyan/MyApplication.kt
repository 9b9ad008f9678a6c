/*
 * Sets up the process at start: a per-process WebView data folder, the shared instance, the
 * default toast style, activity callbacks and analytics, then the SDKs that wait on a stored flag.
 * The companion keeps that instance and a stack of activities. Nothing here pushes to or pops from
 * the stack: getActivityStack hands out the same stack object, and the finish helpers only call
 * finish on what it holds at that moment.
 */
package com.melsanor.kaoyan

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.webkit.WebView
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.meituan.android.walle.WalleChannelReader
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.api.Constants
import com.melsanor.kaoyan.session.ApiUrls
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.SplachActivity
import com.melsanor.kaoyan.ui.question.ActivityLifecycleHelper
import com.melsanor.kaoyan.utils.OaidHelper
import com.umeng.commonsdk.UMConfigure
import java.util.Stack

class MyApplication : Application() {

     override fun attachBaseContext(base: Context?) {
          super.attachBaseContext(base)
     }

     override fun onCreate() {
          super.onCreate()

          // From API 28 a process must set its WebView data suffix before it creates any WebView;
          // using the process name keeps processes from sharing one data folder.
          if (Build.VERSION.SDK_INT >= 28) {
               WebView.setDataDirectorySuffix(getProcessName())
          }

          // Set before the rest of setup, so getInstance is null only until onCreate runs.
          instance = this

          // Styles the library's default toast maker without showing anything; ToastHelper applies
          // the same three settings on each call.
          ToastUtils.getDefaultMaker()
              .setBgColor(Color.parseColor("#a0000000"))
              .setGravity(Gravity.CENTER, 0, 0)
              .setTextColor(NetworkChecker.getColor(R.color.white))

          ActivityLifecycleHelper.registerActivityCallbacks()

          UMConfigure.init(
              this,
              "YOUR_UMENG_APPKEY",
              WalleChannelReader.getChannel(this),
              UMConfigure.DEVICE_TYPE_PHONE,
              null
          )

         initSdks()
     }

     fun initSdks() {
          // Runs only once the ISREAD preference is true; SPUtils returns false for an absent key,
          // so a fresh install skips the session reset, base URL and SDK setup here.
          if (SPUtils.getInstance().getBoolean(Constants.getReadKey())) {

               SessionHeaders.clearSession()

               //设置请求BaseUrl
               HttpRequest.setBaseUrl(ApiUrls.baseUrl);

               OaidHelper.initOaid()

               // 初始化极光配置
               JVerificationInterface.init(this)
          }
     }

     companion object {

          private var instance: MyApplication? = null
          private val activityStack = Stack<Activity>()

          fun getActivityStack(): Stack<Activity> {
               return activityStack
          }

          fun getInstance(): MyApplication? = instance

          /**
           * Finishes only the first stack entry whose class matches exactly; the return inside
           * forEach leaves the whole method, and subclasses do not match.
           */
          fun finishActivity(activityClass: Class<out Activity>) {
               if (!activityStack.isEmpty()) {
                    activityStack.forEach { activity ->
                         if (activity::class.java == activityClass) {
                              activity.finish()
                              return
                         }
                    }
               }
          }

          /**
           * The login screen was opened instead of the one-click page: as the one-click page's
           * start event does, a splash screen that led to it is closed, so back does not return
           * to it.
           */
          fun onLoginPageStarted() {
               finishActivity(SplachActivity::class.java)
          }

          /**
           * Finishes every activity in the stack whose class is not the given one.
           */
          fun popAllActivityExceptOne(activityClass: Class<out Activity>) {
               for (activity in activityStack) {
                    if (activity::class.java != activityClass) {
                         activity.finish()
                    }
               }
          }

          fun finishAllActivities() {
               for (activity in activityStack) {
                    activity.finish()
               }
          }
     }
}
