package com.ralvifen.ulife.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralvifen.common.network.HttpResultCallBack;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragments (the tabs of the main screen and the pages of the web and list
 * screens): holds the context it is attached to, the analytics page name, and empty request
 * callbacks for subclasses to fill.
 */
public class BaseFragment extends Fragment implements HttpResultCallBack {
    protected Context mContext;
    /**
     * Analytics page name; left empty, page start/end tracking is skipped.
     */
    protected String mPageName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Called by subclasses once their layout is inflated.
     */
    public void initView(View view) {
    }

    public void initData() {
    }

    @Override
    public void onSuccess(int actionId, Object rspObject) {
    }

    @Override
    public void onFail(int actionId, Object errorMessage) {
    }

    @Override
    public void onFail(int actionId, int errorCode, Object errorMessage) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mPageName)) {
            MobclickAgent.onPageStart(mPageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(mPageName)) {
            MobclickAgent.onPageEnd(mPageName);
        }
    }
}
