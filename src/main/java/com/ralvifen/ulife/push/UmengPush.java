/*
 * Connects the app to the Umeng push agent. initPush first installs a click handler that sends
 * custom-action notifications to ActionHandler, then registers the device and keeps the token it
 * gets back. getClientID exposes that token, which exists only after initPush has run and
 * registration has succeeded.
 */
package com.ralvifen.ulife.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送：注册设备，点击通知时按推送类型打开对应页面（ActionHandler）。
 */
public class UmengPush {
    private static final String TAG = "UmengPush";

    private Application mApplication;
    /**
     * 注册成功后得到的 deviceToken，未注册时为 null
     */
    private String mDeviceToken;

    public UmengPush(Application application) {
        mApplication = application;
    }

    public void initPush() {
        PushAgent pushAgent = PushAgent.getInstance(mApplication);
        // Only the custom-action path is overridden; other click types keep the handler's
        // inherited behaviour.
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                // A notification with empty custom text still gets the default handling from
                // super, but opens no page.
                if (TextUtils.isEmpty(msg.custom)) {
                    return;
                }
                // The custom text is parsed as a JSON object and passed together with msg.extra,
                // so the action type and its data both travel in the push.
                new ActionHandler(context).handler(JSON.parseObject(msg.custom), msg.extra);
            }
        });
        // Registration reports back asynchronously: mDeviceToken is written only in onSuccess, so
        // it stays null until then and stays null after onFailure.
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e(TAG, "deviceToken: " + deviceToken);
                mDeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String code, String message) {
                Log.e(TAG, "register failed: " + code + " " + message);
            }
        });
    }

    /**
     * Returns the token from a successful registration, or null if none has arrived yet.
     */
    public String getClientID() {
        return mDeviceToken;
    }
}
