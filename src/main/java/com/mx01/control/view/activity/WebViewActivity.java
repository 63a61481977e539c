/*
 * Shows a web page in a WebView, with the title taken from one intent extra and the address from
 * another. JavaScript is turned on, and followed links open inside the same view. The return
 * button steps back through the page history before it closes the screen.
 */
package com.mx01.control.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mx01.control.R;
import com.mx01.control.base.BaseActivity;
import com.mx01.control.constants.CommonConstants;

/**
 * 显示网页（帮助等）：标题取extra "title"，地址取extra "target"
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTvTitle;
    private View mIvReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mx_activity_web_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mWebView = findView(R.id.web_view);
        mTvTitle = findView(R.id.tv_title);
        mIvReturn = findView(R.id.btn_return);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getIntent().getStringExtra(CommonConstants.WEBVIEW_TITLE));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the WebView load followed links itself instead of passing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(CommonConstants.WEBVIEW_URL);
        // Without a URL extra the page stays blank, but the screen still opens.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
        mIvReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_return) {
            // Return first steps back through pages visited in this view, and only closes the
            // activity from the first page.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }
}
