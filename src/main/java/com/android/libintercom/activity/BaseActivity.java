/*
 * Base screen that registers each instance with AppManager for its lifetime, applies window and
 * orientation settings, then calls the subclass hooks in a fixed order: initParam, bindLayout,
 * initView, initData. Clicks delivered to onClick are throttled before they reach viewClick. It
 * also offers helpers that start activities with optional extras, optionally finishing the current
 * one, and that show a toast and log the same text.
 */
package com.android.libintercom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.libintercom.utils.AppManager;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libsip.utils.LogTools;
import com.android.libsip.utils.ToastTools;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Both flags are read only inside onCreate, so a subclass must call setAllowFullScreen or
     * setAllowScreenPortrait before super.onCreate for them to take effect; portrait defaults to
     * true unless IntercomObserver reports a pad, which gets landscape.
     */
    private boolean bAllowFullScreen = false;

    // pad 使用横屏
    private boolean bAllowScreenPortrait = !IntercomObserver.getIns().isPad();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so AppManager holds the activity only while it
        // is alive.
        AppManager.getInstance().addActivity(this);
        Bundle arguments = getIntent().getExtras();
        // initParam is skipped entirely when the intent carries no extras, so subclasses cannot
        // count on it running.
        if (arguments != null) {
            initParam(arguments);
        }
        // requestWindowFeature must run before setContentView, which is why this block comes
        // first.
        if (bAllowFullScreen) {
            //隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        }
        if (bAllowScreenPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏（正向竖屏）
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }
        // The layout is set before initView so that findViewById calls there find the views.
        setContentView(bindLayout());

        // 隐藏 ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // initView runs before initData, so data setup can use the fields that initView assigned.
        initView();

        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * 初始化参数
     */
    public abstract void initParam(Bundle parms);

    /**
     * 绑定视图
     */
    public abstract int bindLayout();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 点击事件
     */
    public abstract void viewClick(View v);

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        if (!isFastClick()) {
            viewClick(view);
        }
    }

    /**
     * Returns true for any click within 100 ms of the last accepted one, without updating the
     * time; for example, accepted at 1000 ms, a click at 1080 is dropped and one at 1150 is
     * accepted because 150 > 100.
     */
    private boolean isFastClick() {
        if ((System.currentTimeMillis() - lastClickTime) <= 100) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }

    public void setAllowFullScreen(boolean bAllowFullScreen) {
        this.bAllowFullScreen = bAllowFullScreen;
    }

    public void setAllowScreenPortrait(boolean bAllowScreenPortrait) {
        this.bAllowScreenPortrait = bAllowScreenPortrait;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null,false);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle,false);
    }

    public void startActivityAndFinish(Class<?> cls) {
        startActivity(cls, null,true);
    }

    public void startActivityAndFinish(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle,true);
    }

    /**
     * Shared by the public overloads; finish is called only after the new activity has been
     * started.
     */
    private void startActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The id is passed to ToastTools and separately resolved with getString for the log line.
     */
    public void showToast(int strId) {
        ToastTools.show(strId);
        LogTools.print(TAG, getString(strId));
    }

    public void showToast(String message) {
        ToastTools.show(message);
        LogTools.print(TAG, message);
    }

}
