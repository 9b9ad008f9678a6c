/*
 * Pairs a nullable type code with nullable WebViewPdfActionParams; either may be absent.
 */
package com.melsanor.kaoyan.entity

data class WebViewPdfActionEntity(
    var type: Int?,
    var params: WebViewPdfActionParams?
)
