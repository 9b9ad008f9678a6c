/*
 * Declares the login calls: sending an SMS captcha, logging in with it, logging out, and checking
 * a login token that returns the same user info as login. Three are suspend calls for coroutines;
 * verifyJVerify instead returns an RxJava Observable, so its request runs only when subscribed.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.LoginUserInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApi {

    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("index.php?r=passport/login")
    suspend fun login(
        @Field("mobile") phoneNum: String,
        @Field("captcha") code: String
    ): BaseModel<LoginUserInfo>

    /**
     * 获取验证码接口
     */
    @FormUrlEncoded
    @POST("index.php?r=sms/captcha")
    suspend fun sendCaptcha(
        @Field("mobile") phoneNum: String,
        @Field("type") type: String,
        @Field("token") token: String,
        @Field("t") time: String
    ): BaseModel<Any>

    /**
     * 登出接口
     */
    @POST("index.php?r=passport/logout")
    suspend fun logout(): BaseModel<Any>

    /**
     * 校验号码认证
     */
    @FormUrlEncoded
    @POST("index.php?r=passport/jverify")
    fun verifyJVerify(
        @Field("loginToken") loginToken: String,
        @Field("app_id") appId: String
    ): Observable<BaseModel<LoginUserInfo>>

}
