// Stand-in for GeTui push's own service (com.igexin.sdk), which no registry serves. There is no
// push server here; a transparent message reaches this service the way the push channel would hand
// it over (started with the extra "payload", bytes), and it is passed to the app's receivers as the
// SDK's broadcast: action "com.igexin.sdk.action." + the app's PUSH_APPID meta-data, extras
// "action" (10001, a message), "appid", "payload", "taskid", "messageid".
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

public class PushService extends Service {

    /** The "action" extra of a transparent message. */
    public static final int GET_MSG_DATA = 10001;

    private static int messages;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] payload = intent == null ? null : intent.getByteArrayExtra("payload");
        if (payload != null) {
            String appId = appId();
            Bundle bundle = new Bundle();
            bundle.putInt("action", GET_MSG_DATA);
            bundle.putString("appid", appId);
            bundle.putByteArray("payload", payload);
            bundle.putString("taskid", "TASK" + (++messages));
            bundle.putString("messageid", "MSG" + messages);
            sendBroadcast(new Intent("com.igexin.sdk.action." + appId).setPackage(getPackageName()).putExtras(bundle));
        }
        return START_NOT_STICKY;
    }

    private String appId() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : String.valueOf(info.metaData.get("PUSH_APPID"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
