/*
 * Holds five non-null fields; only project_second_id can be reassigned, the rest are read-only.
 */
package com.melsanor.kaoyan.entity

data class SecondEntity(
    var project_second_id: Int,
    val project_second_name: String,
    val icon: String,
    val app_id: Int,
    val icon_url: String
)
