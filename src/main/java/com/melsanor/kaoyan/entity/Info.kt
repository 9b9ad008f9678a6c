package com.melsanor.kaoyan.entity

/**
 * Every field is nullable; is_compel is expected to be 0 or 1.
 */
data class Info(
        var download_url: String?,//更新窗口中的跳转地址
        var is_compel: Int?,//是否强制更新 0：否 1：是
        var summary: String?,//更新提示语
        var version: String?
)
