package com.melsanor.kaoyan.entity

/**
 * 订单列表
 */
data class OrderListEntity(
    var hasMore: Int?,
    var isStudent: Int?,
    var list: MutableList<OrderInfoEntity>?,
    var total: Int?
)
