/*
 * Holds five nullable, reassignable fields: two strings and three ints.
 */
package com.melsanor.kaoyan.entity

data class WebViewPdfActionParams(
    var url: String?,
    var title: String?,
    var page_type: Int?,
    var app_id: Int?,
    var product_id: Int?
)
