// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), not served by
// Maven Central. It shows a PDF file with Android's own PdfRenderer: every page drawn to the
// view's width, one below the other (spacing in dp between them), scrolled to the default page.
// A file that cannot be opened goes to onError, a page that cannot be drawn to onPageError.
// Swipe, zoom, snap, fling, annotation and night-mode settings are kept but not acted on.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

/**
 * Unlike the library's PDFView, a RelativeLayout that draws pages itself through Pdfium, this stub
 * is a ScrollView holding one ImageView per page, and every page is drawn when the document is
 * loaded.
 */
public class PDFView extends ScrollView {
    private final LinearLayout pages;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pages.getChildCount();
    }

    private void show(final Configurator c) {
        pages.removeAllViews();
        PdfRenderer renderer = null;
        try {
            // The file is opened and every page is drawn synchronously inside load(), whereas the
            // library decodes on a background task. The password given to password() is never
            // passed on, so a password-protected file makes PdfRenderer throw and ends in onError;
            // the library would open it with that password.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int gap = (int) (c.spacing * getResources().getDisplayMetrics().density);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setBackgroundColor(Color.WHITE);
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, Math.round((float) width * page.getHeight() / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    image.setImageBitmap(bitmap);
                } catch (Exception e) {
                    if (c.onPageError != null) c.onPageError.onPageError(i, e);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = i == 0 ? 0 : gap;
                pages.addView(image, lp);
            }
        } catch (Throwable t) {
            if (c.onError != null) c.onError.onError(t);
        } finally {
            if (renderer != null) renderer.close();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (c.defaultPage > 0 && c.defaultPage < pages.getChildCount()) {
                    scrollTo(0, pages.getChildAt(c.defaultPage).getTop());
                }
            }
        });
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;
        private OnErrorListener onError;
        private OnPageErrorListener onPageError;
        private boolean enableSwipe = true, swipeHorizontal, enableDoubletap = true, annotationRendering,
                antialiasing = true, autoSpacing, fitEachPage, pageSnap, pageFling, nightMode;
        private String password;
        private ScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            enableDoubletap = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotationRendering = enable;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            antialiasing = enable;
            return this;
        }

        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public Configurator autoSpacing(boolean auto) {
            autoSpacing = auto;
            return this;
        }

        public Configurator fitEachPage(boolean fit) {
            fitEachPage = fit;
            return this;
        }

        public Configurator pageSnap(boolean snap) {
            pageSnap = snap;
            return this;
        }

        public Configurator pageFling(boolean fling) {
            pageFling = fling;
            return this;
        }

        public Configurator nightMode(boolean night) {
            nightMode = night;
            return this;
        }

        public void load() {
            show(this);
        }
    }
}
