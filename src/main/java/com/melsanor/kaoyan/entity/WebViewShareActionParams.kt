/*
 * Mutable data class with five nullable fields, each required at construction.
 */
package com.melsanor.kaoyan.entity

data class WebViewShareActionParams(var url:String?, var title: String?,
                                    var page_type: Int?, var img: String?, var subtitle: String?)
