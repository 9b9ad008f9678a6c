/*
 * Stores one mutable string, empty when omitted; hashCode follows that string.
 */
package com.melsanor.kaoyan.entity

data class Model5Entity(
        var str:String = ""
)
