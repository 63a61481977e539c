/* Stand-in for linphone-android's LinphoneManager, renamed com.melrarel in the vendor intercom SDK
 * (vendor library, not served by any registry): starts the (plain) core once and hands it out. */
package com.melrarel;

import android.content.Context;

import com.melrarel.core.LinphoneCore;

import sip.callback.SipCallListener;

public class LinphoneManager {

    private static LinphoneCore core;
    private static SipCallListener.CallStateListener listener;

    public static synchronized void createAndStart(Context context, SipCallListener.CallStateListener callListener) {
        listener = callListener;
        if (core == null) core = new LinphoneCore();
    }

    public static synchronized LinphoneCore getLc() {
        return core;
    }

    public static synchronized void destroy() {
        core = null;
    }
}
