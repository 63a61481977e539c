package app.intercom.sdk.core.config;

import android.content.SharedPreferences;

/**
 * The intercom engine's preferences file ("TelvozoSDK"), opened by IntercomManager.initIntercom.
 */
public class SdkPreferences {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
}
