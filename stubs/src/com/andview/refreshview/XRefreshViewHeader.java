// Stand-in for XRefreshView's default header (com.huxq17.xrefreshview, package
// com.andview.refreshview), which no registry serves: a spinner and a line of text.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XRefreshViewHeader extends LinearLayout implements IHeaderCallBack {
    private final ProgressBar progress;
    private final TextView hint;
    private final TextView time;

    public XRefreshViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        hint = new TextView(context);
        hint.setTextColor(Color.DKGRAY);
        time = new TextView(context);
        time.setTextColor(Color.GRAY);
        time.setVisibility(GONE);
        addView(progress);
        addView(hint);
        addView(time);
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        progress.setVisibility(GONE);
        hint.setText(R.string.xrefreshview_header_hint_normal);
    }

    @Override
    public void onStateReady() {
        progress.setVisibility(GONE);
        hint.setText(R.string.xrefreshview_header_hint_ready);
    }

    @Override
    public void onStateRefreshing() {
        progress.setVisibility(VISIBLE);
        hint.setText(R.string.xrefreshview_header_hint_loading);
    }

    @Override
    public void onStateFinish(boolean success) {
        progress.setVisibility(GONE);
        hint.setText(success ? R.string.xrefreshview_header_hint_loaded : R.string.xrefreshview_header_hint_loaded_fail);
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        if (lastRefreshTime <= 0) return;
        String m = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastRefreshTime));
        time.setText(String.format(getContext().getString(R.string.xrefreshview_last_refresh), m));
        time.setVisibility(VISIBLE);
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }
}
