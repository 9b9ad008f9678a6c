/*
 * Holds four non-null, reassignable strings: original, hd, sd and smooth.
 */
package com.melsanor.kaoyan.entity

data class VideoInfoEntity(
    var original: String,
    var hd: String,
    var sd: String,
    var smooth: String
)
