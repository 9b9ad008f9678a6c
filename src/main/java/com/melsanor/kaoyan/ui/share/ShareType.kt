/*
 * Lists the five share targets that ShareDialog maps to platform names.
 */
package com.melsanor.kaoyan.ui.share

enum class ShareType {
    QQ,
    QQZone,
    WX,
    WxZone,
    WeiBo
}
