package com.melsanor.kaoyan.entity

/**
 * isResult is 1 once results are published, hasJoined 1 once the user has taken the exam;
 * examScore holds the user's last attempt.
 */
data class ExamDetailsEntity(
        var examId: Int?,
        var examName: String?,
        var duration: String?,
        var notice: List<String>?,
        var totalScore: String?,
        var isResult: Int?,
        var hasJoined: Int?,
        var examScore: ExamScore?
)
