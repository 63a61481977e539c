/*
 * Counterpart of BaseActivity for FragmentActivity screens, with the same lifecycle. onCreate
 * registers with EventBus and runs initView, initData and initListener, and each EventBusMessage
 * reaches handleMessage on the main thread. It keeps no foreground record of its own but writes
 * BaseActivity.sForeground on resume, so getForegroundActivity covers both kinds of screens.
 */
package com.mx01.control.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mx01.control.bean.EventBusMessage;
import com.mx01.control.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * 模块内带Fragment的Activity的父类：子类在super.onCreate之前setContentView，然后依次initView、initData、initListener；
 * tcp和界面消息经EventBus在主线程交给handleMessage
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /** 界面是否在前台 */
    protected boolean isForeground;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // The dialog is created once and shown again on each call.
        mLoadingDialog.showDialog();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessage msg) {
        handleMessage(msg);
    }

    protected void handleMessage(EventBusMessage msg) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Writes the package-private field directly, which works because both classes share a
        // package.
        BaseActivity.sForeground = new WeakReference<Activity>(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the flag is cleared, so sForeground keeps pointing here after pause.
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog before the activity is torn down.
        dismissLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
