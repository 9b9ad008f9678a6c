/*
 * Opens PdfActivity, passing the PDF address and title as intent extras under the same keys that
 * PdfActivity reads back.
 */
package com.melsanor.kaoyan.ui.pdf

import android.content.Context
import android.content.Intent

/**
 * @Description 直接启动PdfActivity
 */
object PdfLauncher {

    fun start(context: Context, pdfUrl: String, title: String) {
        val intent = Intent(context, PdfActivity::class.java)
        intent.putExtra("pdfUrl", pdfUrl)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }
}
