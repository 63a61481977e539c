/*
 * Answers connectivity questions from the single active network the ConnectivityManager reports.
 * Every public check goes through active() and is false when there is no active network or it is
 * not connected; the Wi-Fi and Ethernet checks also require that active network to be of that
 * type.
 */
package com.telvozo.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null, which every check treats as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiAvailable(Context context) {
        // Only the active network counts, so Wi-Fi that is connected but not the active network
        // also gives false here.
        return isWifiConnected(context);
    }

    public static boolean isEtherNetConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_ETHERNET;
    }
}
