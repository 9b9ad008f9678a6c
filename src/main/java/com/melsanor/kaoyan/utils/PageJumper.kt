/*
 * Turns a link description into navigation to a web page, a list page, a product detail page, the
 * question screen, a main-screen tab or the exchange screen. Conditions are tested in order and
 * only the first match runs, so linkType 2 wins over any linkPageType. For example, linkType 2
 * with linkPageType 4 opens the web view. When nothing matches, such as a null linkPageType with a
 * linkType other than 2, nothing happens.
 */
package com.melsanor.kaoyan.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.MainActivity
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsLauncher
import com.melsanor.kaoyan.ui.clalist.start
import com.melsanor.kaoyan.ui.exchange.ExchangeCodeActivity
import com.melsanor.kaoyan.ui.login.OneClickLoginHelper
import com.melsanor.kaoyan.ui.question.QuestionActivity
import com.melsanor.kaoyan.ui.webview.WebViewActivity

object PageJumper {
    fun jumpToPage(
        context: Context,
        title: String? = null,
        linkPageType: Int? = null,
        linkPageId: Int? = null,
        claProductType: Int? = null,
        linkType: Int? = null,
        linkUrl: String? = null,
        productId: Int? = null
    ) {
        Log.i("JumpToPage", "JumpToPage----> title = $title | linkPageType = $linkPageType | linkPageId = $linkPageId | claProductType = $claProductType | linkType = $linkType | linkUrl = $linkUrl | productId = $productId")
        when {
            linkType == 2 -> {
                context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                    // The URL and title are passed on as given, even when null.
                    putExtra("url", linkUrl)
                    putExtra("title", title)
                })
            }
            linkPageType == 3 -> {
                // A null linkPageId is sent as the string "null"; the list page shows the page's own name.
                start(context, page_id = linkPageId.toString())
            }
            linkPageType == 4 -> {
                // productId and claProductType may be null and are forwarded without checks.
                ClaDetailsLauncher.launch(context, productId, claProductType)
            }
            linkPageType == 5 -> {
                // A logged-out user is sent to login instead of the target. Types 2 and 6 use the
                // same check, while types 1, 3 and 4 open without it.
                if(UserSession.isLoggedIn().not()) {
                    OneClickLoginHelper.launchLogin(context,3,0)
                }else{
                    context.startActivity(Intent(context, QuestionActivity::class.java))
                }
            }
            linkPageType == 2 -> {
                if(UserSession.isLoggedIn().not()) {
                    OneClickLoginHelper.launchLogin(context,3,0)
                }else{
                    context.startActivity(Intent(context, MainActivity::class.java).apply {
                        // Type 2 asks MainActivity for tab position 2, and type 1 asks for
                        // position 0.
                        putExtra("showTabPosition", 2)
                    })
                }
            }
            linkPageType == 1 -> {
                context.startActivity(Intent(context, MainActivity::class.java).apply {
                    putExtra("showTabPosition", 0)
                })
            }
            linkPageType == 6 -> {
                if(UserSession.isLoggedIn().not()) {
                    OneClickLoginHelper.launchLogin(context,3,0)
                }else{
                    // The flag is cleared only on the logged-in path, just before the exchange
                    // screen opens.
                    SPUtils.getInstance().put("exchangeIsFirstOpen", false)
                    context.startActivity(Intent(context, ExchangeCodeActivity::class.java))
                }
            }
        }
    }
}
