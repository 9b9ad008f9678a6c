/*
 * Pairs a nullable Int type with an optional WebViewShareActionParams object.
 */
package com.melsanor.kaoyan.entity

data class WebViewSharedActionEntity(var type: Int?, var params: WebViewShareActionParams?)
