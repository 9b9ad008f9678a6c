/*
 * Holds one list of strings under module; the list itself may be null.
 */
package com.melsanor.kaoyan.entity

data class Related(
    var module: List<String>?
)
