/*
 * Keeps one shared instance that holds the Application; init stores it, opens the shared
 * preferences, saves the HTTP host and then configures the HTTP operator with the application
 * context.
 */
package com.telvozo.common.model;

import android.app.Application;
import android.content.Context;

import com.telvozo.common.http.CommonHttpOperator;

/**
 * 全局管理类，初始化配置controller
 */

public class CommonManager {


    public Application mApplication;

    private CommonManager(){

    }

    public static class SingleTonHolder {
        public static CommonManager INSTANCE = new CommonManager();
    }

    public static CommonManager getInstance() {
        return CommonManager.SingleTonHolder.INSTANCE;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Returns null until init has stored a non-null application.
     */
    public Context getContext() {
        if (mApplication != null) {
            return mApplication.getApplicationContext();
        } else {
            return null;
        }
    }

    /**
     * 初始化相关配置
     */
    public void init(Application application, String httpHost, String httpsHost) {
        mApplication = application;
        //初始化SP
       SpModel.init(mApplication);
        //保存主机地址并初始化网络请求
        SpModel.setHttpHost(httpHost);
        // Runs after SpModel.init because setHttpHost writes through the editor that init creates.
        CommonHttpOperator.getInstance().init(getContext(), httpHost, httpsHost);


    }




}
