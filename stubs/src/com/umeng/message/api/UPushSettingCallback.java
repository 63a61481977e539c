// Stand-in for Umeng U-Push (com.umeng.message), which no registry serves: the answer to
// PushAgent.enable/disable.
package com.umeng.message.api;

public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
