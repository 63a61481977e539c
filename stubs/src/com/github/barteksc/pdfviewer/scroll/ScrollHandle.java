// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), not served by Maven
// Central: the scroll handle PDFView may show (this stand-in shows none).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
