/*
 * Launches other apps from any Context: one starts a fixed launcher activity by its explicit
 * component, the other hands a URL to whichever app handles ACTION_VIEW.
 */
package com.melsanor.kaoyan.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppUtils2
{
    /**
     * 打开微信
     */
    fun openWeChat(context: Context)
    {
        val intent = Intent()
        val cmp =  ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cmp
        context.startActivity(intent)
    }

    /**
        跳转到某网页
     */
    fun openUrl(context: Context,webUrl:String)
    {
        val uri = Uri.parse(webUrl)
        context.startActivity(Intent(Intent.ACTION_VIEW,uri))
    }
}
