/*
 * Writes a log entry when the PDF viewer finishes loading a document; the page count is ignored.
 */
package com.melsanor.kaoyan.ui.pdf

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import java.util.logging.Logger

internal object FinishLoadListener : OnLoadCompleteListener{

    override fun loadComplete(nbPages: Int) {
        Logger.getAnonymousLogger().info("PdfActivity -> pdf load finish")
    }

}
