/*
 * Holds one module record whose fields are all nullable and mutable, so a partly filled record is
 * still valid.
 */
package com.melsanor.kaoyan.entity

/**
 * Because dsc is typed Any?, a value of any type may be stored in it.
 */
data class MultiClaModuleInfoEntity(
    var allocation_type: Int?,
    var app_id: Int?,
    var create_time: String?,
    var create_user_id: String?,
    var delete_flag: Int?,
    var dsc: Any?,
    var id: Int?,
    var name: String?,
    var operator_id: String?,
    var project_second_id: Int?,
    var status: Int?,
    var subject_id: Int?,
    var type_code: String?,
    var update_time: String?
)
