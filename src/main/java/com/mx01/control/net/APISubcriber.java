/*
 * Subscriber base for API calls. onStart may show a loading dialog on the foreground activity,
 * onNext forwards each result to onSuccess, and both completion and error close that dialog.
 * onError then turns the failure into a single message for onFail.
 */
package com.mx01.control.net;

import android.app.Activity;

import com.mx01.control.base.BaseActivity;
import com.mx01.control.ui.dialog.LoadingDialog;
import com.mx01.control.util.LogUtil;

import rx.Subscriber;

/**
 * 接口结果回调：成功交给onSuccess，接口返回的失败和网络错误交给onFail；
 * showLoding为true（默认）时请求期间在前台的界面上显示加载框
 */
public abstract class APISubcriber<T> extends Subscriber<T> {
    /**
     * onStart reads this flag once, so setShowLoding must be called before subscribing. The dialog
     * is also skipped when no activity is in front or that activity is finishing.
     */
    private boolean showLoding = true;
    private LoadingDialog mLoadingDialog;

    public void setShowLoding(boolean showLoding) {
        this.showLoding = showLoding;
    }

    public abstract void onSuccess(T result);

    public abstract void onFail(String err);

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = BaseActivity.getForegroundActivity();
        if (showLoding && activity != null && !activity.isFinishing()) {
            mLoadingDialog = new LoadingDialog(activity);
            mLoadingDialog.showDialog();
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // APIException carries the server's own message, thrown by APITransFormer. Any other
        // throwable is logged and replaced with a fixed network-error text.
        if (e instanceof APIException) {
            onFail(e.getMessage());
        } else {
            LogUtil.e("request fail: " + e);
            onFail("网络异常，请稍后重试");
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    private void dismiss() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
            mLoadingDialog = null;
        }
    }
}
