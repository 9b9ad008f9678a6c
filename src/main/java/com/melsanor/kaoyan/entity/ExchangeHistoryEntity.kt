package com.melsanor.kaoyan.entity

/**
 *兑换历史实体类
 */
data class ExchangeHistoryEntity(
        var list: List<ExchangeHistoryListEntity>
)
