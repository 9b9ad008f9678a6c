package com.melsanor.kaoyan.entity

/**
 * 资料实体类
 * **/
data class MaterialsEntity(
        var app_id: Int?,
        var course_resource_id: Int?,
        var create_time: String?,
        var create_user_id: String?,
        var delete_flag: Int?,
        var file_name: String?,
        var file_size: Int?,
        var id: Int?,
        var operator_id: String?,
        var type: Int?,
        var update_time: String?,
        var url: String?
)
