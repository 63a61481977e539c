// Stand-in for GeTui push (com.igexin.sdk), which no registry serves. There is no push server
// here; a message reaches the service the way the push channel would hand it over: started with
// the extra "payload" (bytes) it goes to onReceiveMessageData, with "clientid" to onReceiveClientId.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            byte[] payload = intent.getByteArrayExtra("payload");
            if (payload != null) onReceiveMessageData(this, new GTTransmitMessage(payload));
            String clientId = intent.getStringExtra("clientid");
            if (clientId != null) onReceiveClientId(this, clientId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
