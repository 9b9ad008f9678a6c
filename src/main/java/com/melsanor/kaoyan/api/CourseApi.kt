/*
 * Declares course calls: the user's study list, product details, progress logging and a raw file
 * download. getStudyList's default reads UserSession.getBusinessId() at each call, not once.
 * logCourseProgress posts to the same route as LiveApi.logStudy, but with non-null typed fields,
 * and returns an Observable; the others are suspend calls.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.ClaDetailsEntity
import com.melsanor.kaoyan.entity.StudyListEntity
import com.melsanor.kaoyan.session.UserSession
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface CourseApi {

    /**
     * 获取学习列表
     */
    @FormUrlEncoded
    @POST("index.php?r=/course/mine")
    suspend fun getStudyList(
        @Field("project_second_id") projectSecondId: Int = UserSession.getBusinessId(),
    ): BaseModel<StudyListEntity>

    /**
     * 获取产品信息
     */
    @FormUrlEncoded
    @POST("index.php?r=/product/info")
    suspend fun getProductInfo(
        @Field("app_id") appId: String,
        @Field("product_id") productId: String
    ): BaseModel<ClaDetailsEntity>

    /**
     * 学习进度接口
     */
    @FormUrlEncoded
    @POST("index.php?r=/teach/course/log")
    fun logCourseProgress(
        @Field("student_id") studentId: Int,
        @Field("course_round_resource_id") courseRoundResourceId: Int,
        @Field("current_time") currentTime: Long,
        @Field("is_live") isLive: Int,
        @Field("is_leave") isLeave: Int,
        @Field("rate") rate: Int,
    ): Observable<BaseModel<Any>>

    /**
     * 下载文件
     */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody
}
