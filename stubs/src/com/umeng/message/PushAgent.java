// Stand-in for Umeng U-Push (com.umeng.message), which no registry serves. There is no push
// channel here: the agent only keeps whether push is switched on and answers each switch at once.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled = true;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(UPushSettingCallback callback) {
        enabled = true;
        if (callback != null) callback.onSuccess();
    }

    public void disable(UPushSettingCallback callback) {
        enabled = false;
        if (callback != null) callback.onSuccess();
    }

    /** No push channel here, so no device token: the registration always fails. */
    public void register(UPushRegisterCallback callback) {
        if (callback != null) callback.onFailure("-1", "no push channel");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
