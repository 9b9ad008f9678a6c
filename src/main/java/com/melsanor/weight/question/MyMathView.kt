/*
 * Wraps the given HTML fragment in a zero-margin page and loads it into the web view as data.
 */
package com.melsanor.weight.question

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Shows a question's text, which is HTML that may hold formulas, in a web view.
 */
class MyMathView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    fun setText(text: String?) {
        // A null text loads an empty body, and with no base URL there is no address for relative
        // links in the fragment to resolve against.
        loadDataWithBaseURL(null, "<html><body style=\"margin:0\">${text ?: ""}</body></html>", "text/html", "utf-8", null)
    }
}
