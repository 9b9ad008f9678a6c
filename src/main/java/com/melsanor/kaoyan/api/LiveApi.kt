/*
 * Declares the live-class calls, all returning Observables: answering, adding and tallying
 * interactive questions, entering a course and logging study progress. Parameter names differ from
 * the form keys they fill: answerId is sent as questionId, time as questionSeq, and userSession as
 * answer or answersSeq.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.live.AnswerAddNewQuestionEntity
import com.melsanor.kaoyan.entity.live.AnswerQuestionResultEntity
import com.melsanor.kaoyan.entity.live.AnswerSubmitQuestionEntity
import com.melsanor.kaoyan.entity.live.CourseEnterBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveApi {

    /**
     * 提交互动问题选项
     */
    @FormUrlEncoded
    @POST("index.php?r=exam/tmp-question/answer")
    fun submitAnswer(
        @Field("questionId") answerId: Long?,
        @Field("answer") userSession: String?
    ): Observable<BaseModel<AnswerSubmitQuestionEntity>>

    /**
     * 添加互动问题
     */
    @FormUrlEncoded
    @POST("index.php?r=exam/tmp-question/add-question")
    fun addQuestion(
        @Field("courseId") courseId: Int,
        @Field("questionSeq") time: Long,
        @Field("type") type: Int,
        @Field("rightAnswer") rightAnswer: String,
        @Field("answersSeq") userSession: String,
    ): Observable<BaseModel<AnswerAddNewQuestionEntity>>

    /**
     * 获取某一问题的答题统计
     */
    @GET("index.php?r=exam/tmp-question/stat")
    fun getQuestionStat(
        @Query("questionId") answerId: Long?
    ): Observable<BaseModel<AnswerQuestionResultEntity>>

    /**
     * 进入课程接口
     */
    @FormUrlEncoded
    @POST("index.php?r=teach/course/enter")
    fun enterCourse(
        @Field("student_id") studentId: Int,
        @Field("course_round_resource_id") courseRoundResourceId: Int,
    ): Observable<BaseModel<CourseEnterBean>>

    /**
     * 上报进度日志接口
     */
    @FormUrlEncoded
    @POST("index.php?r=teach/course/log")
    fun logStudy(
        @Field("student_id") studentId: Int?,
        @Field("course_round_resource_id") courseRoundResourceId: Int?,
        @Field("current_time") currentTime: String?,
        @Field("is_live") isLive: String?,
        @Field("rate") rate: Int,
        @Field("is_leave") isLeave: Int,
    ): Observable<BaseModel<Any>>

}
