/*
 * Pairs the view operations that BaseActivity and BaseFragment implement (dialogs, toasts,
 * finishing and resources) with the presenter lifecycle they drive.
 */
package com.telvozo.core.base;

import android.content.res.Resources;

import androidx.lifecycle.LifecycleOwner;

/**
 * BasePresenter, BaseView
 *
 */
public interface BaseContract {
    interface BaseView{
        void showTipDialog(String message);

        void showToast(String message);

        void showLoading(int resTextId);

        void showLoading(String message);

        boolean isShowLoading();

        void hideLoading();

        void hideLoading(int closeTimeMS);

        void showToast(int resTextId);

        void showTipDialog(int resTextId);

        void showTipDialog(int resTextId, int okTextId);

        void showTipDialog(String message, String ok);

        void hideTipDialog();

        void finishActivity();

        Resources getContextResource();
    }

    /**
     * The base classes call setLifecycleOwner, registerRxBusEvent and attachView on create, and
     * detachView on destroy; BaseActivity also calls doOnActivityCreate, and BaseFragment does
     * not.
     */
    interface BasePresenter<T extends BaseView>{
        void attachView(T view);

        void detachView();

        void registerRxBusEvent();

        void doOnActivityCreate();

        void setLifecycleOwner(LifecycleOwner lifecycleOwner);
    }
}
