/*
 * Holds an update-check result: a has_newest flag and an Info, both nullable.
 */
package com.melsanor.kaoyan.entity

data class AppCheckUpdateResultEntity(
        var has_newest: Int?,
        var info: Info?
)
