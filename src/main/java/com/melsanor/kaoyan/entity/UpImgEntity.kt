/*
 * Pairs a non-null file_url with a non-null file_id, both reassignable strings.
 */
package com.melsanor.kaoyan.entity

data class UpImgEntity(
    var file_url: String,
    var file_id: String
)
