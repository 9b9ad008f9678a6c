/*
 * Wraps each LiveApi call for screens. It builds the Observable from the API and passes it to the
 * inherited request helper, together with a lifecycle event subject and a success callback. The
 * subject and callback come straight from the caller, and nothing is kept between calls apart from
 * the inherited api.
 */
package com.melsanor.kaoyan.api

import androidx.lifecycle.Lifecycle
import com.melsanor.RequestCallback
import com.melsanor.base.BaseRepository
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.kaoyan.entity.live.AnswerAddNewQuestionEntity
import com.melsanor.kaoyan.entity.live.AnswerQuestionResultEntity
import com.melsanor.kaoyan.entity.live.AnswerSubmitQuestionEntity
import com.melsanor.kaoyan.entity.live.CourseEnterBean
import io.reactivex.subjects.PublishSubject

class LiveQuestionRepository : BaseRepository() {

    /**
     * The service comes from HttpRequest, whose base URL MyApplication.initSdks sets.
     */
    override fun createApi(): LiveApi {
        return HttpRequest.getService(LiveApi::class.java)
    }

    /**
     * Every request here casts api to LiveApi, so createApi must keep returning that type.
     */
    fun submitAnswer(
        answerId: Long,
        answer: String,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        successCallbacks: RequestCallback<AnswerSubmitQuestionEntity>
    ) {
        // submitAnswer, addQuestion and getQuestionStat leave showToastFailed at request's
        // default; only enterCourse and logStudy turn it off.
        request(
            (api as LiveApi).submitAnswer(answerId, answer),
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
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        successCallbacks: RequestCallback<AnswerAddNewQuestionEntity>
    ) {
        request(
            (api as LiveApi).addQuestion(courseId, time, type, rightAnswer, answersSeq),
            publishSubject = mPublishSubject,
            successCallbacks = successCallbacks,
        )
    }

    fun getQuestionStat(
        answerId: Long,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        successCallbacks: RequestCallback<AnswerQuestionResultEntity>
    ) {
        request(
            (api as LiveApi).getQuestionStat(answerId),
            publishSubject = mPublishSubject,
            successCallbacks = successCallbacks,
        )
    }

    /**
     * publishSubject is nullable here and in logStudy, unlike in the question calls, and is passed
     * to request unchanged.
     */
    fun enterCourse(
        studentId: Int,
        courseRoundResourceId: Int,
        publishSubject: PublishSubject<Lifecycle.Event>?,
        successCallbacks: RequestCallback<CourseEnterBean>
    ) {
        request(
            (api as LiveApi).enterCourse(studentId, courseRoundResourceId),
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
        publishSubject: PublishSubject<Lifecycle.Event>?,
        successCallbacks: RequestCallback<Any>,
        flag: Int
    ) {
        // isLive arrives non-null here, though LiveApi accepts null. studentId,
        // courseRoundResourceId and currentTime may be null, and then Retrofit leaves those keys
        // out of the form.
        request(
            (api as LiveApi).logStudy(
                studentId, courseRoundResourceId, currentTime,
                isLive, rate, isLeave
            ),
            publishSubject = publishSubject,
            successCallbacks = successCallbacks,
            showToastFailed = false,
        )
    }
}
