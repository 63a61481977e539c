/*
 * Keeps the SIP call parameters in a lazily created singleton. It writes them through to shared
 * preferences under 'sip_param' and reloads them from there when memory holds none.
 */
package com.ralvifen.ulife.manager;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.model.SipParam;

/**
 * sip通话管理类
 */

public class SipManager {
    private static SipManager sipManager;
    private SipParam sipParam;

    public static SipManager getInstance() {
        if (sipManager == null) {
            sipManager = new SipManager();
        }
        return sipManager;
    }

    public void setSipParam(SipParam sipParam) {
        // Null clears both memory and the stored entry, so a later get returns null.
        if (sipParam == null) {
            this.sipParam = null;
            SharePreferenceUtil.getInstance().remove("sip_param");;
            return;
        }
        this.sipParam = sipParam;
        SharePreferenceUtil.getInstance().setObject("sip_param", sipParam);
    }

    public SipParam getSipParam() {
        if (sipParam != null) {
            return sipParam;
        } else {
            sipParam = SharePreferenceUtil.getInstance().getObject("sip_param", SipParam.class);
        }
        return sipParam;
    }

}
