/*
 * Holds one exam result's nullable counts, scores and timing, and can tell when none of them is
 * filled in.
 */
package com.melsanor.kaoyan.entity

data class ExamScore(
        var accuracy: String?,
        var dateTime: String?,
        var finishNum: Int?,
        var getScore: String?,   //获得的分数
        var rightNum: Int?,
        var totalNum: Int?,
        var totalScore: String?,
        var useTime: String?,
        var wrongNum: Int?
) {

    /**
     * True only if every text field is null or blank and every count is null; a count of 0 makes
     * it non-empty.
     */
    fun isEmpty(): Boolean {
        return (accuracy.isNullOrBlank() &&
                dateTime.isNullOrBlank() &&
                finishNum == null &&
                getScore.isNullOrBlank() &&
                rightNum == null &&
                totalNum == null &&
                totalScore.isNullOrBlank() &&
                useTime.isNullOrBlank() &&
                wrongNum == null)
    }
}
