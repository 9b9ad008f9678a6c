/*
 * Declares the question-bank calls: subjects for a project, paged paper and exam lists, entering a
 * paper, answering one question and exam details. Each returns an RxJava Observable, so nothing is
 * sent until it is subscribed. Every request is a form-encoded POST. Field names mix snake_case
 * and camelCase, and each string goes out verbatim as the form key, so renaming one changes what
 * is sent.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.ExamDetailsEntity
import com.melsanor.kaoyan.entity.ExamListData
import com.melsanor.kaoyan.entity.question.PaperListBean
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean
import com.melsanor.kaoyan.entity.question.StudentSubjects
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * getPaperList and getExamList take the same four fields; neither checks page or limit, so a zero
 * or negative value is sent unchanged. submitPaperAnswer sends one question's answer per call, as
 * a single string, tied to the given submissionId.
 */
interface ExamApi {

    /**
     * 获取科目
     */
    @FormUrlEncoded
    @POST("index.php?r=tiku/subject/subjects")
    fun getSubjects(@Field("project_second_id") projectSecondId: Int): Observable<BaseModel<List<StudentSubjects>>>

    /**
     * 获取题库试卷列表
     */
    @FormUrlEncoded
    @POST("index.php?r=tiku/paper/list")
    fun getPaperList(
        @Field("knowledge_tree_id") knowledgeTreeId: Int,
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int
    ): Observable<BaseModel<List<PaperListBean>>>

    /**
     * 进入试卷
     */
    @FormUrlEncoded
    @POST("index.php?r=tiku/paper/enter")
    fun enterPaper(
        @Field("type") type: Int,
        @Field("knowledge_tree_id") knowledgeTreeId: Int,
        @Field("chapterId") chapterId: Int,
        @Field("nodeId") nodeId: Int,
        @Field("paperId") paperId: Int,
        @Field("isNew") isNew: Int
    ): Observable<BaseModel<QuestionLEntetBean>>

    /**
     * 提交答案
     */
    @FormUrlEncoded
    @POST("index.php?r=tiku/paper/answer")
    fun submitPaperAnswer(
        @Field("type") type: Int,
        @Field("submissionId") submissionId: Int,
        @Field("questionId") questionId: Int,
        @Field("answer") answer: String
    ): Observable<BaseModel<String>>

    /**
     * 获取考试详情
     */
    @FormUrlEncoded
    @POST("index.php?r=tiku/exam/info")
    fun getExamInfo(@Field("examId") examId: Int): Observable<BaseModel<ExamDetailsEntity>>

    /**
     * 获取考试列表
     */
    @FormUrlEncoded
    @POST("index.php?r=tiku/exam/list")
    fun getExamList(
        @Field("knowledge_tree_id") knowledgeTreeId: Int,
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int
    ): Observable<BaseModel<ExamListData>>
}
