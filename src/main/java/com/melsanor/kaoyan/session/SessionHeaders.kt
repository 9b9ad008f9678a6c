/*
 * Fills the shared header map from HttpUtils.getHashMap with device, app and session values. It
 * also rebuilds the session on login: the stored user is cleared first, then the new one is saved.
 * Each of those steps goes through UserSession, which calls applyHeaders again, so the map ends up
 * matching the latest stored user.
 */
package com.melsanor.kaoyan.session

import com.blankj.utilcode.util.SPUtils
import com.meituan.android.walle.WalleChannelReader
import com.orhanobut.logger.Logger
import com.melsanor.comm_core.net.HttpUtils
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.MyApplication
import com.melsanor.kaoyan.entity.LoginUserInfo

object SessionHeaders {
    fun login(userInfo: LoginUserInfo) {
        clearSession()
        UserSession.saveUserInfo(userInfo)
    }

    fun clearSession() {
        UserSession.clearUserInfo()
    }

    fun applyHeaders() {
        HttpUtils.getHashMap()["platform"] = "2"
        HttpUtils.getHashMap()["v"] = com.blankj.utilcode.util.AppUtils.getAppVersionName()
        HttpUtils.getHashMap()["app_id"] = "YOUR_APP_ID"
        HttpUtils.getHashMap()["uuid"] = NetworkChecker.getUuid()
        HttpUtils.getHashMap()["registrationid"] =
            SPUtils.getInstance().getString("registrationid")
        // Any exception in the channel and package block is dropped, so the user headers below are
        // still written.
        try {
            // Stays null when there is no application context; falls back to a default channel otherwise
            HttpUtils.getHashMap()["adChannel"] = MyApplication.getInstance()?.applicationContext?.let { it1 -> WalleChannelReader.getChannel(it1) ?: "examplecorp" }
            HttpUtils.getHashMap()["packageName"] = "com.example.benke"
        } catch (e: Exception) {

        }

        // When logged out, both user headers are set to empty strings, which overwrites any id and
        // token left by an earlier user.
        if (UserSession.isLoggedIn()) {
            Logger.d(" userId = " + UserSession.getUserInfo2().user.user_id.toString())
            HttpUtils.getHashMap()["userId"] =
                UserSession.getUserInfo2().user.user_id.toString()
            HttpUtils.getHashMap()["X-Api-Key"] = UserSession.getUserInfo2().token
        } else {
            Logger.d(" userId = is null ")
            HttpUtils.getHashMap()["userId"] = ""
            HttpUtils.getHashMap()["X-Api-Key"] = ""
        }
    }
}
