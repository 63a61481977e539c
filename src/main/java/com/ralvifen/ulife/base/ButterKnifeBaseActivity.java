/*
 * Builds each activity in a fixed order: inflate getContentViewId, bind ButterKnife views,
 * optionally show loading, then initView and initData; views unbind before super.onDestroy.
 */
package com.ralvifen.ulife.base;

import android.os.Bundle;

import butterknife.ButterKnife;

public abstract class ButterKnifeBaseActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);

        if (isShowLoadingBeforeInit()) {
            showLoadingDialog();
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 获取布局文件ID
     */
    protected abstract int getContentViewId();

    protected boolean isShowLoadingBeforeInit() {
        return true;
    }

}
