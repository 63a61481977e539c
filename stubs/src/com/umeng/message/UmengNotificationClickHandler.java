// Stand-in for Umeng U-Push's notification-click handler (com.umeng.message), which no registry
// serves. A tap on a notification whose action is "custom" is handed to dealWithCustomAction.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
