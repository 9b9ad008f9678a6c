package com.melsanor.kaoyan.entity

/**
 * One page of exams; hasMore is 0 on the last page.
 */
data class ExamListData(
        var examList: MutableList<Exam>?,
        var hasMore: Int?
)
