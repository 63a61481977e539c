/*
 * Hosts a web page in a WebView with a swipe-to-refresh wrapper, a progress bar and an optional
 * title bar whose right button opens a share dialog. onCreateView binds the views and reads the
 * URL, extra web string and title flag from the fragment arguments. It then hands the title,
 * no-data view and bar buttons to BaseWebFragment and calls initWebView with a flag chosen from
 * the URL. loadUrl and go let callers navigate later, and back clicks and sharing use state kept
 * by the base class.
 */
package com.ralvifen.ulife.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseWebFragment;
import com.ralvifen.ulife.ui.dialog.ShareDialog;
import com.ralvifen.ulife.utils.ShareUtil;

public class WebFragment extends BaseWebFragment implements View.OnClickListener {
    WebView mWebView;
    private String mTargetUrl = "";
    SwipeRefreshLayout mRefresh;
    View no_data;
    View title_view;
    RelativeLayout left_rl, right_rl;
    TextView my_text_title;
    ProgressBar loading;
    /**
     * Title-bar flag from the arguments: "N" hides the bar and "Y" shows it with a share button.
     * If arguments exist without this key the flag becomes null, and the layout's own visibility
     * is kept.
     */
    private String hasHead = "N";
    /**
     * Argument key for the page address; when the key is absent, mTargetUrl stays empty.
     */
    private final static String URL_PARAM = "url";
    private String webString = "";
    ImageView btn_right;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container,
                false);
        mWebView = view.findViewById(R.id.id_webview);
        mRefresh = view.findViewById(R.id.swipe_refresh_widget);
        loading = view.findViewById(R.id.loading);
        title_view = view.findViewById(R.id.title_view);
        left_rl = view.findViewById(R.id.left_rl);
        right_rl = view.findViewById(R.id.right_rl);
        my_text_title = view.findViewById(R.id.text_title);
        no_data = view.findViewById(R.id.no_data);
        btn_right = view.findViewById(R.id.btn_right);

        // Any exception during setup is printed and the view is still returned, possibly without
        // the web view initialised.
        try {
            if (getArguments() != null) {
                mTargetUrl = getArguments().getString(URL_PARAM, mTargetUrl);
                webString = getArguments().getString("webString");
                hasHead = getArguments().getString("hasHead");
            }

            if ("N".equals(hasHead)) {
                title_view.setVisibility(View.GONE);
            } else if ("Y".equals(hasHead)) {
                left_rl.setVisibility(View.INVISIBLE);
                right_rl.setVisibility(View.INVISIBLE);
                title_view.setVisibility(View.VISIBLE);
                btn_right.setBackgroundResource(R.mipmap.share);
                right_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });
            }
            left_rl.setOnClickListener(WebFragment.this);
            Logger.e(WebFragment.this.getClass().getName() + "--mTargetUrl--" + mTargetUrl);
            // Inherited field, set so the base class can write the page title into this bar.
            txt_title = my_text_title;
            setNoDataView(no_data);
            setLeftAndRight(left_rl, right_rl);

            // only pages on the app's own host are loaded in the privileged mode
            if(mTargetUrl.startsWith("https://app.example/")){
                initWebView(mWebView, mTargetUrl, webString, mRefresh, true,loading);
            }else{
                initWebView(mWebView, mTargetUrl, webString, mRefresh, false,loading);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * 刷新显示页面
     *
     * @param mUrl 要访问的页面地址
     */
    public void loadUrl(String mUrl) {
        // Clearing the back/forward list first means back navigation will not return to pages
        // shown before this load; go keeps the history.
        mWebView.clearHistory();
        mWebView.loadUrl(mUrl);
    }


    public void go(String mUrl) {
        mWebView.loadUrl(mUrl);
    }

    private void share() {

        ShareUtil mUtil = new ShareUtil();
        ShareDialog dialog = new ShareDialog(
                getActivity(),getNowUrl(),
                "该分享来自" + getResources().getString(R.string.app_name)
                , "分享链接:"+myTitle,null);
        dialog.setShareUtil(mUtil);
        dialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getNowUrl() {
        return mNowUrl;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            goBack(false);
        }
    }

    /**
     * canFinish is not used; every call goes to the base class's backClick.
     */
    public void goBack(boolean canFinish) {
        super.backClick();
    }

}
