package com.telvozo.cloud.intercom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the intercom login alive while the user is logged in; stopped on logout. */
public class HeartbeatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
