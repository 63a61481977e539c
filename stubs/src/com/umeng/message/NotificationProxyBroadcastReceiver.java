// Stand-in for Umeng U-Push's notification-tap receiver (com.umeng.message), which no registry
// serves. A tap on a notification of the U-Push channel reaches it with the message's custom text
// (extra "custom") and its key/values (Bundle extra "extra"); it hands them to the click handler
// the app set on PushAgent.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;

public class NotificationProxyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UmengNotificationClickHandler handler = PushAgent.getInstance(context).getNotificationClickHandler();
        if (handler == null) return;
        UMessage msg = new UMessage();
        msg.custom = intent.getStringExtra("custom");
        msg.extra = new HashMap<>();
        Bundle extra = intent.getBundleExtra("extra");
        if (extra != null) {
            for (String key : extra.keySet()) msg.extra.put(key, extra.getString(key));
        }
        handler.dealWithCustomAction(context, msg);
    }
}
