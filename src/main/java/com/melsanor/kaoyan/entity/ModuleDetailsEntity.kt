package com.melsanor.kaoyan.entity

/**
 *  模块详情实体类
 * **/
data class ModuleDetailsEntity(
        var app_id: Int?,
        var create_time: String?,
        var create_user_id: String?,
        var delete_flag: Int?,
        var id: Int?,
        var intro: String?,
        var link_page_id: Int?,
        var link_page_type: Int?,
        var link_type: Int? = 1,
        var link_url: String?,
        var name: String?,
        var operator_id: String?,
        var status: Int?,
        var type: Int?,
        var update_time: String?
)
