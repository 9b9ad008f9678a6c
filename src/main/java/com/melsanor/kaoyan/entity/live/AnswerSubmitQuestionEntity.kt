/*
 * Carries only whether an answer submission succeeded.
 */
package com.melsanor.kaoyan.entity.live

data class AnswerSubmitQuestionEntity(var success:Boolean)
