// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer; the served viewer renders
// through native pdfium, which the JVM host can't load): told the page count once a document is read.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
