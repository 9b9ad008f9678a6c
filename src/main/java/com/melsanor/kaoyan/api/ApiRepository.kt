/*
 * Wraps the app's Retrofit ApiService for callback-style callers. createService hands back the
 * service proxy built by HttpRequest. Each load or submit method casts obtainService() back to
 * ApiService, builds one call from its arguments, and passes it with a lifecycle PublishSubject
 * and a result callback to the base class's send helpers. The screen base classes in this package
 * each own such a subject and emit ON_DESTROY on it in onDestroy.
 */
package com.melsanor.kaoyan.api

import androidx.lifecycle.Lifecycle
import com.melsanor.RequestCallback
import com.melsanor.base.BaseRepository
import com.melsanor.comm_core.net.HttpRequest
import com.melsanor.comm_core.net.ModelCallbacks
import com.melsanor.kaoyan.entity.ExamDetailsEntity
import com.melsanor.kaoyan.entity.ExamListData
import com.melsanor.kaoyan.entity.LoginUserInfo
import com.melsanor.kaoyan.entity.question.PaperListBean
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean
import com.melsanor.kaoyan.entity.question.StudentSubjects
import io.reactivex.subjects.PublishSubject

class ApiRepository : BaseRepository() {

    override fun createService(): Any {
        return getService()
    }

    /**
     * The ApiService casts in every method below succeed only while this returns an ApiService.
     */
    protected open fun getService(): ApiService = HttpRequest.getService<ApiService>(ApiService::class.java)

    /**
     * subjectType goes straight to getSubjects, and the list arrives through ModelCallbacks rather
     * than the RequestCallback the other methods take.
     */
    fun loadStudentSubjects(subjectType: Int, mPublishSubject: PublishSubject<Lifecycle.Event>, mMVPModelCallbacks: ModelCallbacks<List<StudentSubjects>>) {
        val call = (obtainService() as ApiService).getSubjects(subjectType)
        sendRequest(
            call,
            mPublishSubject,
            mMVPModelCallbacks
        )
    }

    /**
     * pageIndex is forwarded as given, so whether pages start at 0 or 1 depends on the server;
     * only the page size is fixed here.
     */
    fun loadPaperList(
        examId: Int,
        subjectId: Int,
        pageIndex: Int,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        mMVPModelCallbacks: RequestCallback<List<PaperListBean>>
    ) {
        // page size is fixed at 10
        val call = (obtainService() as ApiService).getPaperList(examId, subjectId,pageIndex,10)
        sendRequest(
            call,
            mPublishSubject,
            mMVPModelCallbacks
        )
    }

    /**
     * The six ints go to enterPaper in the same order, so swapping two of them at a call site
     * silently asks for a different question.
     */
    fun loadQuestion(paperId: Int,subjectId: Int,
                     typeId: Int,
                     groupId: Int,
                     questionId: Int,
                     isNext: Int,
                     mPublishSubject: PublishSubject<Lifecycle.Event>,
                     mMVPModelCallbacks: RequestCallback<QuestionLEntetBean>){
        val call = (obtainService() as ApiService).enterPaper(paperId,subjectId,typeId,groupId,questionId,isNext)
        sendRequest(
            call,
            mPublishSubject,
            mMVPModelCallbacks
        )
    }

    fun submitAnswer(paperId: Int,
                     questionId: Int,
                     typeId: Int,
                     answer: String,
                     mPublishSubject: PublishSubject<Lifecycle.Event>,
                     mMVPModelCallbacks: RequestCallback<String> ){
        val call = (obtainService() as ApiService).submitPaperAnswer(paperId,questionId,typeId,answer)
        // This is the only request here that goes through sendRequestWithFlag, with the flag set
        // to false; the other methods use sendRequest.
        sendRequestWithFlag(
            call,
            mPublishSubject,
            mMVPModelCallbacks,
            false
        )
    }

    /**
     * Both paging values come from the caller, so for example pageIndex 2 with pageSize 20 is sent
     * exactly as passed.
     */
    fun loadExamList(
        typeId: Int,
        subjectId: Int,
        pageIndex: Int,
        pageSize: Int,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        successCallbacks: RequestCallback<ExamListData>
    ) {
        val call = (obtainService() as ApiService).getExamList(typeId,subjectId,pageIndex,pageSize)
        sendRequest(
            call,
            mPublishSubject,
            successCallbacks
        )
    }

    fun loadExamDetails(
        examId: Int,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        successCallbacks: RequestCallback<ExamDetailsEntity>
    ) {
        val call = (obtainService() as ApiService).getExamInfo(examId)
        sendRequest(
            call,
            mPublishSubject,
            successCallbacks
        )
    }

    /**
     * loginToken and app_id reach verifyJVerify unchanged, and the resulting LoginUserInfo is
     * delivered to successCallbacks.
     */
    fun loginByToken(
        loginToken: String,
        app_id: String,
        mPublishSubject: PublishSubject<Lifecycle.Event>,
        successCallbacks: RequestCallback<LoginUserInfo>
    ) {
        val call = (obtainService() as ApiService).verifyJVerify(loginToken,app_id)
        sendRequest(
            call,
            mPublishSubject,
            successCallbacks
        )
    }

}
