/*
 * Holds one mutable string, empty unless given; equality compares that string.
 */
package com.melsanor.kaoyan.entity

data class Model1Entity(
        var str:String = ""
)
