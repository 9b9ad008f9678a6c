/*
 * Wraps one nullable OrderInfo, so code reading it must handle an absent order.
 */
package com.melsanor.kaoyan.entity

data class OrderDetailsEntity(
    var orderInfo: OrderInfo?
)
