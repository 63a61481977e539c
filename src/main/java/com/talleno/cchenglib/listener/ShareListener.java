package com.talleno.cchenglib.listener;

import android.app.Activity;

import java.util.HashMap;

/**
 * Set by the host app (OEHelper.setShareListener) to share a visitor code; the text is under
 * "eningContent" in extern_info.
 */
public interface ShareListener {
    void eningShare(Activity activity, int type, HashMap<String, Object> extern_info);
}
