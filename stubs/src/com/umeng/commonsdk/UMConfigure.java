// Stand-in for Umeng's common SDK (com.umeng.commonsdk), which no registry serves. It keeps the
// settings it is given and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;
    private static boolean policyGranted;
    private static boolean initialized;

    private UMConfigure() {
    }

    /**
     * Ignores the context and app key and only logs, unlike Umeng, which prepares its SDK with
     * them.
     */
    public static void preInit(Context context, String appKey, String channel) {
        log("preInit " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        log("init " + channel + " device " + deviceType);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
        log("policy granted " + granted);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    private static void log(String msg) {
        if (logEnabled) Log.d("UMConfigure", msg);
    }
}
