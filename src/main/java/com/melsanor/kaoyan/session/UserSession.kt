/*
 * Keeps the logged-in user as a JSON string in shared preferences, along with the selected
 * business id and app name. Every read of the user parses that string again. Every save or clear
 * is followed by HttpRequest.reset and SessionHeaders.applyHeaders, so request headers follow the
 * stored user.
 */
package com.melsanor.kaoyan.session

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.entity.LoginUserInfo

object UserSession {
    fun getBusinessId(): Int {
        return SPUtils.getInstance().getInt("SKUID")
    }

    fun getAppName(): String {
        return SPUtils.getInstance().getString("skuName")
    }

    fun setSkuName(value: String) {
        SPUtils.getInstance().put("skuName", value)
        currentSkuName = value
    }

    private var currentSkuName = "工商硕士"

    fun saveUserInfo(loginUserInfo: LoginUserInfo) {
        SPUtils.getInstance().put("USER_INFO", GsonUtils.toJson(loginUserInfo))
        HttpRequest.reset()
        SessionHeaders.applyHeaders()
    }

    // May be null when no user has been stored
    fun getUserInfo2() = GsonUtils.fromJson(
        SPUtils.getInstance().getString("USER_INFO", ""),
        LoginUserInfo::class.java
    )

    fun clearUserInfo() {
        SPUtils.getInstance().put("USER_INFO", "")
        HttpRequest.reset()
        SessionHeaders.applyHeaders()
    }

    /**
     * Logged in needs a parsed object, a non-empty user inside it and a user_id above zero; a
     * stored user with id 0 counts as logged out.
     */
    fun isLoggedIn(): Boolean {
        return ObjectUtils.isNotEmpty(getUserInfo2())
                && ObjectUtils.isNotEmpty(getUserInfo2().user) &&
                getUserInfo2().user.user_id > 0
    }

    fun setSkuId(i: Int) {
        SPUtils.getInstance().put("SKUID", i)
    }

    /**
     * Reads, changes and saves the whole stored user, so it expects a stored user with a user
     * object; the save reapplies the headers.
     */
    fun setNickname2(name: String) {
        val loginUserInfo = getUserInfo2()
        loginUserInfo.user.nickname = name;
        saveUserInfo(loginUserInfo)
    }


    /**
     * Same read, change and save path as setNickname2, applied to the head image url.
     */
    fun setHeadUrl(head: String) {
        val loginUserInfo = getUserInfo2()
        loginUserInfo.user.head_url = head
        saveUserInfo(loginUserInfo)
    }

}
