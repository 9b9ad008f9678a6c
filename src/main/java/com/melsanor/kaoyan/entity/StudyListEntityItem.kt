/*
 * Holds seven nullable fields; data class equality compares all seven, which StudyListEntity
 * lookups depend on.
 */
package com.melsanor.kaoyan.entity

data class StudyListEntityItem(
    var img: String?,
    var img_url: String?,
    var product_id: Int?,
    var product_name: String?,
    var study: Int?,
    var total: Int?,
    var type: Int?
)
