/*
 * Declares fetching a component page's details. The app id defaults to 100004 as in AppUpgradeApi,
 * and the project id is read from UserSession.getBusinessId() at each call.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.PageDetailsEntity
import com.melsanor.kaoyan.session.UserSession
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * A null pageId, the default, is left out of the form.
 */
interface PageApi {

    /**
     * 获取组件页面详情
     */
    @FormUrlEncoded
    @POST("index.php?r=/page/info")
    suspend fun getPageDetails(
        @Field("page_id") pageId: String? = null,
        @Field("app_id") appId: String = "100004",
        @Field("project_second_id") projectSecondId: Int = UserSession.getBusinessId(),
    ): BaseModel<PageDetailsEntity>

}
