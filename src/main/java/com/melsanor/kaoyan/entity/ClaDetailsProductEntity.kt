/*
 * Holds one product record: prices, subject and two-level project fields, merchant audit fields
 * and a nested related value. Every property is nullable and mutable, so callers must null-check
 * each one. Both prices are strings, not numbers, and qrcode_desc is typed Any?, so its shape is
 * not fixed here.
 */
package com.melsanor.kaoyan.entity

/**
 * There are no default values, so all 29 properties must be passed to the constructor, even as
 * null; data class equality compares all of them.
 */
data class ClaDetailsProductEntity(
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
        var qrcode: String?,
        var qrcode_desc: Any?,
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
