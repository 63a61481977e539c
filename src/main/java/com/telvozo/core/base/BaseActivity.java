/*
 * Base for activities: it sets the layout, the status bar and the registration with ActivityModel,
 * creates the presenter and wires it to this activity's lifecycle. It also offers shared loading
 * and tip dialogs, toasts, fragment transactions and keyboard hiding. Creation runs in a fixed
 * order: content view, context fields, status bar, ActivityModel.add, createPresenter, then
 * setLifecycleOwner, registerRxBusEvent, attachView and doOnActivityCreate. On destroy the
 * presenter is detached and dropped and both dialogs are closed; finish removes the activity from
 * ActivityModel.
 */
package com.telvozo.core.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.telvozo.core.model.ActivityModel;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.StatusBarUtil;
import com.telvozo.core.utils.ToastUtil;
import com.telvozo.core.widget.ConfirmDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Activity基类：管理Presenter、加载框与提示框
 */
public abstract class BaseActivity<P extends BaseContract.BasePresenter> extends FragmentActivity implements BaseContract.BaseView, LifecycleOwner {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    public String TAG = getClass().getSimpleName();
    public FragmentActivity mActivity;
    public Context mContext;
    public Resources mRes;
    public ProgressDialog mProgressDialog;
    public ConfirmDialog mConfirmDialog;
    /**
     * Null when createPresenter returns null, and again after onDestroy, so callers must check it.
     */
    public P mPresenter;
    public static final int MIN_CLICK_DELAY_TIME = 500;
    public long lastClickTime = 0;

    /**
     * If this id cannot be found, onCreate logs it and carries on with no content view.
     */
    public abstract int getActivityLayoutId();

    public abstract P createPresenter();


    @Override
    public void finish() {
        // Removes the activity from ActivityModel before the platform finish, matching the add in
        // onCreate.
        ActivityModel.getInstance().remove(this);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            super.setContentView(getActivityLayoutId());
        } catch (Resources.NotFoundException e) {
            LogUtils.i(TAG, "activity layout id is not available");
        }
        mActivity = this;
        mContext = this;
        mRes = getResources();
        setStatusBar();
        ActivityModel.getInstance().add(this);
        // The second call replaces the first, so the requested orientation ends up unspecified.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        LogUtils.d(TAG, "onCreate()");
        // The presenter gets its lifecycle owner before it registers bus events, and it is
        // attached before doOnActivityCreate, so the view is there when that runs.
        mPresenter = createPresenter();
        if(mPresenter != null) {
            mPresenter.setLifecycleOwner(this);
            mPresenter.registerRxBusEvent();
        }
        attachView();
        if(mPresenter != null) {
            mPresenter.doOnActivityCreate();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();
        // Dialogs are closed after the presenter is detached; hideTipDialog also drops the dialog
        // reference.
        detachView();
        hideLoading();
        hideTipDialog();
    }

    /**
     * Builds one ConfirmDialog on first use, with no title and no cancel button, whose OK just
     * closes it; a dialog already on screen is closed so the caller can show it again with new
     * text.
     */
    private void setTipDialog() {
        if(mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setTitleVisible(false)
                    .setCancelGone()
                    .setListener(new ConfirmDialog.OnDialogConfirmListener() {
                        @Override
                        public void onOk() {
                            mConfirmDialog.cancel();
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
        }
        if(mConfirmDialog.isShowing()) {
            mConfirmDialog.cancel();
        }
    }

    @Override
    public void showLoading(int resString) {
        // Skipped while the activity is finishing or destroyed, because a dialog cannot be shown
        // on a window that is going away. One ProgressDialog is reused; back and outside touches
        // cannot dismiss it, so it must be closed through hideLoading.
        if(!isFinishing() && !isDestroyed()) {
            if(mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(getString(resString));
            mProgressDialog.show();
        }
    }

    @Override
    public void showLoading(String message) {
        // Same as the resource overload, but takes the message text directly.
        if(!isFinishing() && !isDestroyed()) {
            if(mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    @Override
    public boolean isShowLoading() {
        // True only when the dialog exists and is on screen; false otherwise, and also when the
        // activity is both finishing and destroyed.
        if(!(super.isFinishing() && super.isDestroyed()) && mProgressDialog != null && mProgressDialog.isShowing()) {
            return mProgressDialog.isShowing();
        }
        return false;
    }

    @Override
    public void hideLoading() {
        if(null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void hideLoading(int closeTimeMS) {
        // Does nothing if no dialog is showing at call time. Otherwise a single tick after
        // closeTimeMS closes it on the main thread, e.g. 1500 closes it about 1.5 s later;
        // AutoDispose ends the wait at ON_DESTROY, so nothing runs after destroy.
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            Observable.interval(closeTimeMS, TimeUnit.MILLISECONDS)
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mProgressDialog.cancel();
                        }
                    });
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortToast(mContext, message);
    }

    @Override
    public void showToast(int resString) {
        ToastUtil.showShortToast(mContext, resString);
    }

    @Override
    public void showTipDialog(int resString) {
        if(!isFinishing() && !isDestroyed()) {
            setTipDialog();
            mConfirmDialog.setMessageText(resString).show();
        }
    }

    @Override
    public void showTipDialog(String message) {
        if(!isFinishing() && !isDestroyed()) {
            setTipDialog();
            mConfirmDialog.setMessageText(message).show();
        }
    }

    @Override
    public void showTipDialog(int messageRes, int okRes) {
        if(!isFinishing() && !isDestroyed()) {
            setTipDialog();
            mConfirmDialog.setMessageText(messageRes).setOkText(okRes).show();
        }
    }

    @Override
    public void showTipDialog(String message, String ok) {
        if(!isFinishing() && !isDestroyed()) {
            setTipDialog();
            mConfirmDialog.setMessageText(message).setOkText(ok).show();
        }
    }

    @Override
    public void hideTipDialog() {
        // Clearing the reference makes the next setTipDialog build a fresh dialog.
        if(mConfirmDialog != null) {
            if (mConfirmDialog.isShowing()) {
                mConfirmDialog.cancel();
            }
            mConfirmDialog = null;
        }
    }

    public void hideInputMethod() {
        // Only acts when some view has focus, because that view's window token is needed to hide
        // the keyboard.
        if(getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void replaceFragment(@IdRes int id, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The replace goes on the back stack, so Back undoes it. commitAllowingStateLoss does not
        // throw after state is saved, but such a commit can be lost on restore.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(@IdRes int id, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment that is already added is skipped, since adding it twice throws; no
        // transaction is committed in that case.
        if(!fragment.isAdded()) {
            transaction.add(id, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void setListEmpty(TextView tv, int res, int drawableId) {
        tv.setText(res);
        Drawable drawable= getResources().getDrawable(drawableId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size before it is placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    public void setListEmpty(TextView tv, String text, int drawableId) {
        tv.setText(text);
        Drawable drawable= getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call,
     * false otherwise, and records the current time on every call. After a call at 1000 ms, a call
     * at 1300 ms returns false; since that call resets the time, the next call must wait until
     * 1800 ms to return true.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return isFast;
    }

    @Override
    public Resources getContextResource() {
        return mRes;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, a touch hides the keyboard and returns the result of that call
        // without passing the event to super.
        if(getCurrentFocus() != null) {
            return ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public void setStatusBar() {
        StatusBarUtil.setStatusBarLight(this, Color.WHITE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private void attachView() {
        if(mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    private void detachView() {
        if(mPresenter != null) {
            // The presenter is dropped after detach, so it is not reused.
            mPresenter.detachView();
            mPresenter = null;
        }
    }
}
