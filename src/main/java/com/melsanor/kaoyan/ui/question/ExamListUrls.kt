/*
 * Process-wide values, kept until the process ends; subjectId starts at 0 and isChanged at false.
 */
package com.melsanor.kaoyan.ui.question

/**
 * The subject (knowledge tree id) chosen in the question bank, shared by its tabs; isChanged is
 * set once the user picks another subject.
 */
object ExamListUrls {
    var subjectId: Int = 0
    var isChanged: Boolean = false
}
