/*
 * A load-more footer view whose state callbacks switch between three inflated children: a hint
 * layout with a click prompt, a loading layout, and a result text. Each callback leaves exactly
 * one of the three visible. Separately, show() collapses or restores the content view's height and
 * records the choice in showing. The constructors call initView first, so the view references are
 * set before any callback uses them.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

public class RalvifenRefreshViewFooter extends LinearLayout implements IFooterCallBack {
    private TextView mHintView;
    private TextView mResultText;
    private Context mContext;
    private RelativeLayout hintLayout;
    private RelativeLayout loadingLayout;

    private View mContentView;

    /**
     * Starts true, so a first show(true) returns early and does nothing, and only show(false)
     * changes the height at first.
     */
    private boolean showing = true;

    public RalvifenRefreshViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public RalvifenRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        //非自动加载时，设置隐藏等待提示和设置点击监听事件
        hintLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        mResultText.setVisibility(View.GONE);
        mHintView.setText(R.string.xrefreshview_footer_hint_click);
        // The listener is set again on every call, replacing the old one. A tap on the
        // still-visible hint asks the given view to load more.
        hintLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
        Log.e("XRefreshViewFooter", "callWhenNotAutoLoadMore");
    }

    public void onStateReady() {
        mResultText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        mHintView.setText(R.string.xrefreshview_footer_hint_click);
        hintLayout.setVisibility(View.VISIBLE);
        Log.e("XRefreshViewFooter", "onStateReady");
    }

    public void onStateRefreshing() {
        //隐藏完成结果、等待文本、显示进度条
        mResultText.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Restores the wrap_content height if an earlier show(false) collapsed the content.
        // Otherwise this call returns early.
        show(true);
        Log.e("XRefreshViewFooter", "onStateRefreshing");
    }

    public void onReleaseToLoadMore() {
        //隐藏等待文本、结果文本、显示释放加载更多
        hintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        mResultText.setText(R.string.xrefreshview_footer_hint_release);
        mResultText.setVisibility(View.VISIBLE);
        Log.e("XRefreshViewFooter", "onReleaseToLoadMore");
    }

    /**
     * True selects the normal hint text and false selects the failure text. Either way only the
     * result text is shown, and the content height is left as it was because show() is not called
     * here.
     */
    public void onStateFinish(boolean hideFooter) {
        if (hideFooter) {
            mResultText.setText(R.string.xrefreshview_footer_hint_normal);
        } else {
            mResultText.setText(R.string.xrefreshview_footer_hint_fail);
        }
        //隐藏等待文本、进度条、显示完成结果
        mResultText.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        Log.e("XRefreshViewFooter", "onStateFinish");
    }

    public void onStateComplete() {
        //隐藏等待文本、进度条、显示没有新数据
        mResultText.setText(R.string.xrefreshview_footer_hint_complete);
        mResultText.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        show(true);
        Log.e("XRefreshViewFooter", "onStateComplete");
    }

    /**
     * 根据参数show，设置mContentView的LayoutParams
     */
    public void show(final boolean show) {
        // 状态未变化时不重复设置
        if (show == showing)
            return;
        showing = show;
        // The cast to LinearLayout.LayoutParams only succeeds if the content view sits inside a
        // LinearLayout.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // A height of 0 collapses the content while its visibility stays unchanged. WRAP_CONTENT
        // gives back its natural height.
        lp.height = show ? LayoutParams.WRAP_CONTENT : 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * 根据当前字段showing 返回footer内容是否显示
     */
    public boolean isShowing() {
        return showing;
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this footer as the root attaches the layout to the footer and returns the
        // footer itself. The next statement therefore sets the footer's own params to full width
        // and wrap_content height.
        ViewGroup moreView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.refreshview_footer, this);
        // 设置 View
        moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // 主布局
        mContentView = moreView.findViewById(R.id.xrefreshview_footer_content);

        mHintView = (TextView) moreView.findViewById(R.id.xrefreshview_footer_hint_textview);

        hintLayout = (RelativeLayout) moreView.findViewById(R.id.hint_layout);
        loadingLayout = (RelativeLayout) moreView.findViewById(R.id.loading_layout);
        mResultText = (TextView) moreView.findViewById(R.id.xrefreshview_footer_result_textview);
    }

    @Override
    public int getFooterHeight() {
        // Gives 0 until the first measure pass has run.
        return getMeasuredHeight();
    }
}
