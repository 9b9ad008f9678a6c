/*
 * Declares the form-encoded upgrade check, with app id, platform and version falling back to
 * defaults unless passed. As a Retrofit suspend call, it throws on a non-2xx response.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.AppCheckUpdateResultEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppUpgradeApi {

    /**
     * 检查更新
     */
    @FormUrlEncoded
    @POST("index.php?r=/app/upgrade")
    suspend fun checkUpdate(
        @Field("app_id") appId: String = "100004",
        @Field("platform") platform: String = "Android",
        @Field("version") versionCode: String = "1.1.8"
    ): BaseModel<AppCheckUpdateResultEntity>

}
