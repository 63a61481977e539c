package com.android.libsip.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.android.libsip.utils.LogTools;
import com.android.libsip.utils.NetworkTools;

/**
 * 网络状态服务
 */
public class NetworkService extends Service {

    /**
     * The three static flags are shared by every reader in the process. Only getNetworkState
     * writes them after onCreate.
     */
    private static final String TAG = NetworkService.class.getSimpleName();
    /**
     * 服务线程通知是否结束
     */
    private volatile boolean mIsRunning;
    /**
     * 网络广播接收
     */
    private NetworkBroadcastReceiver mNetworkReceiver;
    /**
     * 设备是否可以联网
     */
    public static boolean networkState = false;
    /**
     * 设备网卡是否正常工作
     */
    public static boolean networkCardState = false;
    /**
     * 外界是否可以联网
     */
    public static boolean networkWANState = false;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogTools.print(TAG, "onCreate");
        // Resets the flags so readers don't see values left by an earlier instance until the first
        // poll finishes.
        this.mIsRunning = true;
        networkCardState = false;
        networkWANState = false;
        networkState = false;
        //启动网络状态监测线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (NetworkService.this.mIsRunning) {
                    getNetworkState();
                    try {
                        // Polls every 3000 ms until onDestroy clears mIsRunning. The broadcast
                        // receiver also triggers checks between polls.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, TAG).start();
        //注册网络变化广播
        mNetworkReceiver = new NetworkBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkService.this.registerReceiver(mNetworkReceiver, mFilter);
        //判断安卓版本是否符合8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later need a notification channel before startForeground. On older
            // versions the service runs without a foreground notification.
            NotificationChannel channel = new NotificationChannel("CHANNEL_ONE_ID", "CHANNEL_ONE_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(0xFFFF0000);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this, "CHANNEL_ONE_ID")
                    .setChannelId("CHANNEL_ONE_ID");
            Notification notification = builder.build();
            // FLAG_NO_CLEAR keeps the user from swiping the notification away while the service
            // runs.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(456, notification);
        }
    }

    /**
     * 获取最新的网络状态
     */
    private synchronized void getNetworkState() {
        // Synchronized because the polling thread and every receiver thread call this method, and
        // it writes all three flags in steps.
        networkState = NetworkTools.getNetworkState();// 获取网络连接状态（可以连接外网）
        // Each level implies the ones below. Full connectivity sets WAN and card; WAN alone sets
        // card. The card is probed only when both are false.
        if (networkState) {
            networkWANState = true;
            networkCardState = true;
        } else {
            networkWANState = NetworkTools.getNetworkWANState();
        }
        if (networkWANState) {
            networkCardState = true;
        } else {
            int networkstats = NetworkTools.getNetState(NetworkService.this);//获取网卡状态
            networkCardState = networkstats != NetworkTools.CONNECTED_NO;
            // 有线网络时读取网口连接状态
            if (networkstats == NetworkTools.CONNECTED_ETHERNET) {
                // eth0 is checked first; eth1 is tried only if eth0 reports no link.
                networkCardState = NetworkTools.getLanConnectState("eth0");
                if (!networkCardState) {
                    networkCardState = NetworkTools.getLanConnectState("eth1");//双Lan
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        LogTools.print(TAG, "onDestroy");
        // Lets the polling loop exit after its current sleep. The receiver is unregistered so no
        // new check threads start.
        mIsRunning = false;
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 监听网络是否改变的广播
     */
    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogTools.print(TAG, "网络改变");
            // The check runs on a new thread, away from the thread that delivers the broadcast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getNetworkState();
                    if (networkCardState || networkWANState || networkState) {
                        LogTools.print(TAG, "网络开启");
                    } else {
                        LogTools.print(4, TAG, "网络关闭");
                    }
                }
            }, TAG + "NetworkBroadcastReceiver").start();
        }
    }

}
