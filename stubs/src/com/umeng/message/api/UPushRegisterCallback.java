// Stand-in for Umeng U-Push (com.umeng.message), which no registry serves: the answer to
// PushAgent.register (the device token, or why there is none).
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
