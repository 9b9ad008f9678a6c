/*
 * Holds one product record as plain data with no behaviour of its own, keeping both prices as
 * strings and linked data as a nested Related value.
 */
package com.melsanor.kaoyan.entity

/**
 * Every property is a nullable var without a default, so callers pass all 27 arguments and
 * null-check each read; the generated equals, hashCode and copy use every one.
 */
data class ClaProductInfoEntity(
    var app_id: Int?,
    var buyer_num: Int?,
    var com_id: Int?,
    var created_at: String?,
    var created_merchant_id: Int?,
    var created_merchant_username: String?,
    var img: String?,
    var img_url: String?,
    var intro: String?,
    var orgi_price: String?,
    var product_id: Int?,
    var product_name: String?,
    var project_first_id: Int?,
    var project_first_name: String?,
    var project_second_id: Int?,
    var project_second_name: String?,
    var related: Related?,
    var sale_price: String?,
    var service_intro: String?,
    var service_term: Int?,
    var status: Int?,
    var subject_id: Int?,
    var subject_name: String?,
    var type: Int?,
    var updated_at: String?,
    var updated_merchant_id: Int?,
    var updated_merchant_username: String?
)
