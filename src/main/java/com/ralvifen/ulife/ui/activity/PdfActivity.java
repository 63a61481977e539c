/*
 * Shows a PDF named by the "target" extra. DownPdfUtil fetches it to a local file, then PDFView
 * renders it with vertical scrolling. A missing target or a failed download closes the screen, and
 * DownPdfUtil.recycle runs on destroy.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.utils.DownPdfUtil;

import java.io.File;

/**
 * Description: 查看PDF
 */
public class PdfActivity extends BaseActivity implements DownPdfUtil.OnDownloadListener, OnErrorListener, OnPageErrorListener {

    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        initView();
        initData();
    }

    @Override
    public void initView() {
        pdfView = findViewById(R.id.pdfView);
        RelativeLayout left_rl = findViewById(R.id.left_rl);
        left_rl.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        String target = getIntent().getStringExtra("target");
        // A null or empty target closes the screen at once, before any loading dialog is shown.
        if (TextUtils.isEmpty(target)) {
            finish();
            return;
        }
        // The dialog stays up until one of the download callbacks dismisses it.
        showLoadingDialog();
        DownPdfUtil.start(target, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownPdfUtil.recycle();
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void onDownloadSuccess(File file) {
        dismissLoadingDialog();
        // Vertical swipe and double-tap zoom, starting at page zero with no page gap or snapping.
        // Render and page errors go to the two log handlers below.
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onError(this)
                .onPageError(this)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .autoSpacing(false)
                .fitEachPage(false)
                .pageSnap(false)
                .pageFling(false)
                .nightMode(false)
                .load();
    }

    @Override
    public void onDownloadFailed() {
        dismissLoadingDialog();
        Toaster.showInFailRequest(this, "加载PDF失败，请重试");
        finish();
    }

    @Override
    public void onError(Throwable t) {
        // String.valueOf keeps a null message from failing the log call; the error is only logged
        // and the screen stays open.
        Log.e("pdf", String.valueOf(t.getMessage()), t);
    }

    @Override
    public void onPageError(int page, Throwable t) {
        Log.e("pdf", String.valueOf(t.getMessage()), t);
    }
}
