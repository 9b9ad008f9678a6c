/*
 * Holds one order's fields, all nullable and mutable; equality and copy cover every field.
 */
package com.melsanor.kaoyan.entity

/**
 * Price fields mix types: orgi_price and sale_price are String?, while paied, price and
 * product_price are Double?.
 */
data class OrderInfo(
    var id: Int?,
    var id_card: String?,
    var img_url: String?,
    var name: String?,
    var order_no: String?,
    var orgi_price: String?,
    var paied: Double?,
    var paymentType: Int?,
    var price: Double?,
    var product_id: Int?,
    var product_name: String?,
    var product_price: Double?,
    var qrcode: String?,
    var qrcode_desc: String?,
    var sale_price: String?,
    var state: String?,
    var wechat: String?
)
