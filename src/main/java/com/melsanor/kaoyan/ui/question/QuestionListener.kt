/*
 * Callbacks for retrying, changing page and submitting on a question screen.
 */
package com.melsanor.kaoyan.ui.question

interface QuestionListener {
    fun onRetry()
    fun onPageChanged(page: Int)
    fun onSubmit()
}
