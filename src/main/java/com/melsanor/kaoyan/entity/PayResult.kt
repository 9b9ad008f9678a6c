/*
 * Wraps a single nullable Params value in a data class.
 */
package com.melsanor.kaoyan.entity

data class PayResult(
    var params: Params?
)
