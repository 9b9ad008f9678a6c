package com.melsanor.kaoyan.entity

/**
 *兑换实体类
 */
data class ExchangeResult(
        var project_second_id: Int?,
        var project_second_name: String?
)
