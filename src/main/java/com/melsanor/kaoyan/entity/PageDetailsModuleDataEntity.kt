/*
 * Holds one entry of a page-details module as a data class, with display text, image, link target,
 * price and schedule fields; Kotlin generates equals, hashCode, toString and copy from all of
 * them.
 */
package com.melsanor.kaoyan.entity

/**
 * Every property is nullable except live_time, which must be a non-null String; start_time and
 * end_time are typed Any? and so take any value.
 */
data class PageDetailsModuleDataEntity(
    var app_id: Int?,
    var app_module_id: Int?,
    var create_time: String?,
    var create_user_id: String?,
    var delete_flag: Int?,
    var end_time: Any?,
    var id: Int?,
    var img_url: String?,
    var link_page_id: Int?,
    var link_page_param: String?,
    var link_page_type: Int?,
    var link_type: Int?,
    var link_url: String?,
    var operator_id: String?,
    var live_time: String,
    var sort: Int?,
    var start_time: Any?,
    var status: Int?,
    var title: String?,
    var subtitle: String?,
    var update_time: String?,
    var orgi_price: String?,
    var sale_price: String?,
    var product_name: String?,
    var buyer_num: Int?,
    var type: Int?,
    var product_id: Int?, // 商品ID
    var link_page_params: JumpLinkPageParamsEntity?
)
