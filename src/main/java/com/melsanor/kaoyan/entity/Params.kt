/*
 * Groups a nullable error code, message and Ret value in one data class.
 */
package com.melsanor.kaoyan.entity

data class Params(
    var err: Int?,
    var msg: String?,
    var ret: Ret?
)
