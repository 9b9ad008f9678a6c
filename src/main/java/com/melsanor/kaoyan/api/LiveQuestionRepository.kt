package com.melsanor.kaoyan.api

import com.melsanor.RequestCallback
import com.melsanor.base.BaseRepository
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.entity.live.AnswerAddNewQuestionEntity
import com.melsanor.kaoyan.entity.live.AnswerQuestionResultEntity
import com.melsanor.kaoyan.entity.live.AnswerSubmitQuestionEntity
import com.melsanor.kaoyan.entity.live.CourseEnterBean

class LiveQuestionRepository : BaseRepository() {

    override fun createApi(): RestApi {
        return HttpRequest.getService(RestApi::class.java)
    }

    /**
     * Every request here casts api to RestApi, so createApi must keep returning that type.
     */
    fun submitAnswer(
        answerId: Long,
        answer: String,
        mPublishSubject: io.reactivex.i.a_2<androidx.lifecycle.j.a_2>,
        successCallbacks: RequestCallback<AnswerSubmitQuestionEntity>
    ) {
        request(
            (api as RestApi).submitAnswer(answerId, answer),
            publishSubject = mPublishSubject,
            successCallbacks = successCallbacks,
        )
    }

    fun addQuestion(
        courseId: Int,
        time: Long,
        type: Int,
        rightAnswer: String,
        answersSeq: String,
        mPublishSubject: io.reactivex.i.a_2<androidx.lifecycle.j.a_2>,
        successCallbacks: RequestCallback<AnswerAddNewQuestionEntity>
    ) {
        request(
            (api as RestApi).addQuestion(courseId, time, type, rightAnswer, answersSeq),
            publishSubject = mPublishSubject,
            successCallbacks = successCallbacks,
        )
    }

    fun getQuestionStat(
        answerId: Long,
        mPublishSubject: io.reactivex.i.a_2<androidx.lifecycle.j.a_2>,
        successCallbacks: RequestCallback<AnswerQuestionResultEntity>
    ) {
        request(
            (api as RestApi).getQuestionStat(answerId),
            publishSubject = mPublishSubject,
            successCallbacks = successCallbacks,
        )
    }

    /**
     * Failures are not shown as toasts, and the publish subject may be null.
     */
    fun enterCourse(
        studentId: Int,
        courseRoundResourceId: Int,
        publishSubject: io.reactivex.i.a_2<androidx.lifecycle.j.a_2>?,
        successCallbacks: RequestCallback<CourseEnterBean>
    ) {
        request(
            (api as RestApi).enterCourse(studentId, courseRoundResourceId),
            publishSubject = publishSubject,
            successCallbacks = successCallbacks,
            showToastFailed = false,
        )
    }

    // the last parameter is not used
    fun logStudy(
        studentId: Int?,
        courseRoundResourceId: Int?,
        currentTime: String?,
        isLive: String,
        rate: Int,
        isLeave: Int,
        publishSubject: io.reactivex.i.a_2<androidx.lifecycle.j.a_2>?,
        successCallbacks: RequestCallback<Any>,
        flag: Int
    ) {
        // Failures are not toasted, so progress logging fails silently.
        request(
            (api as RestApi).logStudy(
                studentId, courseRoundResourceId, currentTime,
                isLive, rate, isLeave
            ),
            publishSubject = publishSubject,
            successCallbacks = successCallbacks,
            showToastFailed = false,
        )
    }
}
