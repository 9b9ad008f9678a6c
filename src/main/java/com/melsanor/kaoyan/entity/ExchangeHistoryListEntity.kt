/*
 * One exchange history entry: a nullable code and its use time.
 */
package com.melsanor.kaoyan.entity

data class ExchangeHistoryListEntity(
        var code: String?,
        var use_time:String?
)
