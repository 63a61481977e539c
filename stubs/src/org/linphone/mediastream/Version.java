/* Stand-in for mediastreamer2's Version (inside the talkback SDK and the renamed linphone): whether the
 * phone's CPU is Armv8, and the Android API level. */
package org.linphone.mediastream;

import android.os.Build;

import java.util.Arrays;

public class Version {
    public static boolean isArmv8() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).contains("arm64-v8a");
    }

    public static int sdk() {
        return Build.VERSION.SDK_INT;
    }
}
