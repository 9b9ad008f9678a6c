package com.melsanor.kaoyan.entity

/**
 * 点击服务项目，跳转到其他页面时的参数
 */
data class JumpLinkPageParamsEntity(
        var product_id: Int
)
