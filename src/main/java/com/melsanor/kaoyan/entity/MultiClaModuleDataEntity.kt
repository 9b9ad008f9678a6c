/*
 * Holds one course session record as a data class of mutable fields, most of them nullable, with
 * flags stored as 1/0 integers. Equality, hashCode and copy cover every constructor field,
 * including lastPlayingPosition and isPlaying, so changing playback state changes equality.
 */
package com.melsanor.kaoyan.entity

/**
 * A nullable parameter with no default must still be passed, so callers supply every field except
 * isPlaying, is_start, is_free and is_bought, which default to 0.
 */
data class MultiClaModuleDataEntity(
    var app_id: Int?,
    var assignment_id: Int?,
    var auto_create: Int?,
    var chapter_id: Int?,
    var course_name: String?,
    var course_status: Int?,
    var course_type: Int?,
    var create_time: String?,
    var create_user_id: String?,
    var delete_flag: Int?,
    var duration: Any?,
    var end_time: Long?,
    var file_id: String?,
    var id: Int?,
    var join_url: String?,
    var operator_id: String?,
    var project_second_id: Int?,
    var sd_room_id: Int?,
    var source_type: Int?,
    var start_time: Long?,
    var status: Int?,
    var subject_id: Int?,
    var teacher_id: Int?,
    var teacher_name: String?,
    var update_time: String?,
    var url_playback: String?,
    var lastPlayingPosition: Long?,
    //是否正在播放：1是 0 否
    var isPlaying: Int = 0,
    //课件下载路径
    var material_url: String?,

    //资源id
    var course_round_resource_id: Int? ,
    //录课状态 1是 0否
    var is_start:Int = 0,
    var is_free: Int? = 0,//是否免费 1 免费 0 非免费
    var is_bought: Int? = 0
)
