/*
 * Carries page metadata in fields that are all nullable, so any missing value stays null.
 */
package com.melsanor.kaoyan.entity

/**
 * Times and user ids are kept as plain strings and are not parsed here.
 */
data class PageDetailsInfoEntity(
var app_id:Int?,
var create_time:String?,
var create_user_id:String?,
var delete_flag:Int?,
var id:Int?,
var intro:String?,
var name:String?,
var operator_id:String?,
var page_type:Int?,
var project_first_id:Int?,
var project_second_id:Int?,
var status:Int?,
var update_time:String?

)
