// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer; the served viewer renders
// through native pdfium, which the JVM host can't load): told the current page and the page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
