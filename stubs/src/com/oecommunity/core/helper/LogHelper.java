/* Stand-in for the door SDK's (com.oecommunity.core) logger; logs only in debug mode (TalleNoSDK.setDebug). */
package com.oecommunity.core.helper;

import android.util.Log;

public class LogHelper {
    static volatile boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
