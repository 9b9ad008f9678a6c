/*
 * Retrofit interface that merges the course, exchange, live, auth, upgrade, order, page and exam
 * APIs and adds three POST endpoints of its own. All three are suspend functions returning the
 * shared BaseModel envelope.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.ChangeUser
import com.melsanor.kaoyan.entity.SecondEntity
import com.melsanor.kaoyan.entity.UpImgEntity
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService: CourseApi, ExchangeApi, LiveApi, AuthApi,
    AppUpgradeApi, OrderApi, PageApi, ExamApi {


    /**
     * The image is sent as a single multipart part, so callers build the MultipartBody.Part,
     * including its form name and body.
     */
    @Multipart
    @POST("index.php?r=upload/image")
    suspend fun uploadImage(@Part image: MultipartBody.Part): BaseModel<UpImgEntity>


    /**
     * Callers may omit app_id, and the default literal is then sent.
     */
    @FormUrlEncoded
    @POST("index.php?r=project/second")
    suspend fun getSecond(@Field("app_id") app_id: String = "100004"): BaseModel<MutableList<SecondEntity>>

    @FormUrlEncoded
    @POST("index.php?r=user/update")
    suspend fun updateUser(@Field("nickname") nickname: String, @Field("head") head: String): BaseModel<ChangeUser>
}
