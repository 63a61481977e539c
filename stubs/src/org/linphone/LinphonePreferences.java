/* Stand-in for linphone's preferences (inside the talkback SDK): whether video calls are enabled. */
package org.linphone;

import android.content.Context;

public class LinphonePreferences {
    private static final LinphonePreferences INSTANCE = new LinphonePreferences();

    public static LinphonePreferences instance() {
        return INSTANCE;
    }

    public boolean isVideoEnabled() {
        LinphoneManager m = LinphoneManager.getInstance();
        return m == null || m.getContext().getSharedPreferences("linphone", Context.MODE_PRIVATE).getBoolean("video", true);
    }
}
