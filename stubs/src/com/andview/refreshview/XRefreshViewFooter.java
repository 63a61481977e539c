// Stand-in for XRefreshView's default footer (com.huxq17.xrefreshview, package
// com.andview.refreshview), which no registry serves: one line of text under content that is not
// a RecyclerView with its own load-more view; a tap on it loads more.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

public class XRefreshViewFooter extends TextView implements IFooterCallBack {
    private boolean showing = true;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        onStateReady();
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        setText(R.string.xrefreshview_footer_hint_click);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {
        setText(R.string.xrefreshview_footer_hint_click);
    }

    @Override
    public void onStateRefreshing() {
        setText(R.string.xrefreshview_footer_hint_loading);
        show(true);
    }

    @Override
    public void onReleaseToLoadMore() {
        setText(R.string.xrefreshview_footer_hint_release);
    }

    @Override
    public void onStateFinish(boolean success) {
        setText(success ? R.string.xrefreshview_footer_hint_normal : R.string.xrefreshview_footer_hint_fail);
    }

    @Override
    public void onStateComplete() {
        setText(R.string.xrefreshview_footer_hint_complete);
        show(true);
    }

    @Override
    public void show(boolean show) {
        showing = show;
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }
}
