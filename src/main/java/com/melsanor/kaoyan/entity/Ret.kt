/*
 * Wraps a single nullable OrderInfo, so callers must handle an absent orderInfo.
 */
package com.melsanor.kaoyan.entity

data class Ret(
    var orderInfo: OrderInfo?
)
