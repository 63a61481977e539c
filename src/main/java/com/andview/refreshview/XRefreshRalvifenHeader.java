/*
 * A pull-to-refresh header view inflated from a layout with an arrow image, a progress bar and a
 * last-refresh time text. The state callbacks swap the arrow for the spinner while refreshing and
 * bring the arrow back afterwards. Drag progress passed to onHeaderMove is ignored, and hide/show
 * toggle the whole header's visibility.
 */
package com.andview.refreshview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XRefreshRalvifenHeader extends LinearLayout implements IHeaderCallBack {
    private TextView mHeaderTimeTextView;
    private ViewGroup mContent;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;

    public XRefreshRalvifenHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshRalvifenHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ralvifen_refresh_header, this);
        mArrowImageView = (ImageView) findViewById(R.id.iv_arrow);
        mHeaderTimeTextView = (TextView) findViewById(R.id.tv_header_time);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    @Override
    public void onStateNormal() {
        // Normal state resets the arrow to the down image, the only place that image is set.
        mArrowImageView.setImageResource(R.mipmap.ralvifen_loading_down);
        mProgressBar.setVisibility(GONE);
        mArrowImageView.setVisibility(VISIBLE);
    }

    @Override
    public void onStateReady() {
        mProgressBar.setVisibility(GONE);
        mArrowImageView.setVisibility(VISIBLE);
        mHeaderTimeTextView.setVisibility(VISIBLE);
    }

    @Override
    public void onStateRefreshing() {
        // The up image is set while the arrow is hidden. onStateReady and onStateFinish re-show
        // the arrow without changing its image, so it stays up until onStateNormal runs.
        mArrowImageView.setImageResource(R.mipmap.ralvifen_loading_up);
        mArrowImageView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onStateFinish(boolean success) {
        // The success flag is ignored, so success and failure leave the same views visible.
        mArrowImageView.setVisibility(VISIBLE);
        mHeaderTimeTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        // The value is read as epoch milliseconds and formatted in the default time zone. For
        // example, March 5 at 14:07 becomes "03-05 14:07", which String.format then inserts into
        // the last-refresh string resource.
        Date date = new Date(lastRefreshTime);
        Resources res = getContext().getResources();
        String m = new SimpleDateFormat("MM-dd HH:mm", Locale.CANADA).format(date);

        String text = res.getString(R.string.xrefreshview_last_refresh);
        mHeaderTimeTextView.setText(String.format(text, m));
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

    }

    @Override
    public void hide() {
        // GONE removes the header from layout entirely, so it takes no space.
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 until the header has been measured.
        return getMeasuredHeight();
    }
}
