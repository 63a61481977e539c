/*
 * Base for fragments, mirroring BaseActivity: it creates and attaches the presenter in onCreate,
 * inflates the layout and captures the activity, context and resources in onCreateView, then hands
 * the view to initView in onViewCreated. It has the same loading dialog, tip dialog, toast and
 * empty-list helpers, and it runs fragment transactions on the child fragment manager. The dialog
 * methods read mActivity, which is set only in onCreateView, so they need the view to have been
 * created first.
 */
package com.telvozo.core.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.ToastUtil;
import com.telvozo.core.widget.ConfirmDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Fragment基类：管理Presenter、加载框与提示框
 *
 */
public abstract class BaseFragment<P extends BaseContract.BasePresenter> extends Fragment implements BaseContract.BaseView, LifecycleOwner {
    public View mView;
    /**
     * Uses BaseFragment itself, so every subclass logs under the same tag.
     */
    public String TAG = BaseFragment.class.getSimpleName();
    /**
     * Set in onCreateView; the dialog and finish methods rely on it.
     */
    public FragmentActivity mActivity;
    public Context mContext;
    public Resources mRes;
    /**
     * Created lazily by showLoading and reused across calls.
     */
    public ProgressDialog mProgressDialog;
    public ConfirmDialog mConfirmDialog;
    public P mPresenter;

    /**
     * May return null, in which case no presenter calls are made.
     */
    public abstract P createPresenter();

    public abstract int getFragmentLayoutId();

    /**
     * Called from onViewCreated with the view inflated from getFragmentLayoutId.
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.v(TAG, "onCreate()");
        // The lifecycle owner is set before bus events are registered, and then the view is
        // attached; unlike BaseActivity, there is no doOnActivityCreate call.
        mPresenter = createPresenter();
        if(mPresenter != null) {
            mPresenter.setLifecycleOwner(this);
            mPresenter.registerRxBusEvent();
        }
        attachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated()");
        // initView runs after onCreateView, so mView and the context fields are already set.
        initView(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView()");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mView = inflater.inflate(getFragmentLayoutId(), container, false);
        mActivity = getActivity();
        mContext = getContext();
        mRes = getResources();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG, "onDestroyView()");
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy()");
        super.onDestroy();
        // The presenter is detached, but the field keeps its reference afterwards.
        detachView();
        hideLoading();
        hideTipDialog();
    }

    /**
     * Builds one ConfirmDialog on mActivity on first use, with no title and no cancel button,
     * whose OK closes it; a dialog already showing is closed first.
     */
    private void setTipDialog() {
        if(mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(mActivity);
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
        // Skipped while the host activity is finishing or destroyed. One ProgressDialog on
        // mActivity is reused, and back or outside touches cannot dismiss it.
        if(!mActivity.isFinishing() && !mActivity.isDestroyed()) {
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
        // Same flow as the resource overload, with the message given as text.
        if(!mActivity.isFinishing() && !mActivity.isDestroyed()) {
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
        // True only if the dialog exists and is showing; false when the host is both finishing and
        // destroyed.
        if(!(mActivity.isFinishing() && mActivity.isDestroyed()) && mProgressDialog != null && mProgressDialog.isShowing()) {
            return mProgressDialog.isShowing();
        }
        return false;
    }

    @Override
    public void hideLoading() {
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void hideLoading(int closeTimeMS) {
        // Nothing happens unless a dialog is showing now. Otherwise it closes once on the main
        // thread after closeTimeMS, e.g. 800 ms, and AutoDispose ends the wait at this fragment's
        // ON_DESTROY.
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
        // Toasts use mContext, which is set in onCreateView.
        ToastUtil.showShortToast(mContext, resString);
    }

    @Override
    public void showTipDialog(int resString) {
        if(!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            setTipDialog();
            mConfirmDialog.setMessageText(resString).show();
        }
    }

    @Override
    public void showTipDialog(String message) {
        if(!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            setTipDialog();
            mConfirmDialog.setMessageText(message).show();
        }
    }

    @Override
    public void showTipDialog(int messageRes, int okRes) {
        if(!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            setTipDialog();
            mConfirmDialog.setMessageText(messageRes).setOkText(okRes).show();
        }
    }

    @Override
    public void showTipDialog(String message, String ok) {
        if(!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            setTipDialog();
            mConfirmDialog.setMessageText(message).setOkText(ok).show();
        }
    }

    @Override
    public void hideTipDialog() {
        // Only a dialog that is showing is closed and dropped; a hidden one is kept and reused by
        // setTipDialog.
        if(mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.cancel();
            mConfirmDialog = null;
        }
    }

    @Override
    public void finishActivity() {
        // Guards against mActivity not yet being set, which is the case before onCreateView.
        if(mActivity != null) {
            mActivity.finish();
        }
    }

    public void replaceFragment(@IdRes int id, Fragment fragment) {
        // Uses the child fragment manager, so id must be a container inside this fragment's
        // layout. Back undoes the replace, and commitAllowingStateLoss avoids throwing after state
        // is saved.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(@IdRes int id, Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Skipped when the fragment is already added, since adding it twice throws.
        if(!fragment.isAdded()) {
            transaction.add(id, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * show and hide only toggle the visibility of a fragment that is already added, leaving its
     * view and state in place.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void setListEmpty(TextView tv, int res, int drawableId) {
        tv.setText(res);
        Drawable drawable= getResources().getDrawable(drawableId);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables uses them as
        // given; the drawable is drawn above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    public void setListEmpty(TextView tv, String text, int drawableId) {
        tv.setText(text);
        Drawable drawable= getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public Resources getContextResource() {
        // Null until onCreateView runs.
        return mRes;
    }

    private void attachView() {
        if(mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    private void detachView() {
        // Does nothing when createPresenter returned null.
        if(mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
