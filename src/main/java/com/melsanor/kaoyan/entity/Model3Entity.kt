/*
 * Carries one mutable string, empty by default; equal instances share text.
 */
package com.melsanor.kaoyan.entity

data class Model3Entity(
        var str:String = ""
)
