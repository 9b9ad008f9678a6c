package com.melsanor.kaoyan.entity.live

/**
 * Every field is nullable, so a message missing any key still builds; check type before reading
 * right_answer.
 */
data class AnswerAddNewQuestionEntity(
        //答案seq
        var answers_seq: String?,
        //课程id
        var course_id: Int?,
        //消息id
        var id: Long?,
        //问题seq
        var question_seq: Long?,
        //(当为任务消息时,正确答案)(当为选择题是，此key下才有值，任务消息为空)
        var right_answer: String?,
        //1 考试消息 2 升低提示 3 红包领取 4 插播消息
        var type: Int?)
