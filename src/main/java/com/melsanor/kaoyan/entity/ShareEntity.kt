/*
 * Holds four nullable, reassignable strings, so any of them may be missing.
 */
package com.melsanor.kaoyan.entity

data class ShareEntity(
    var desc: String?,
    var img: String?,
    var title: String?,
    var url: String?
)
