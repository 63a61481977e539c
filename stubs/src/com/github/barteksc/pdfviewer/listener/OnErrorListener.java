// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), not served by Maven
// Central: told when a document cannot be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
