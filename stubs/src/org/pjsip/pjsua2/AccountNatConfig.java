/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class AccountNatConfig {
    private boolean iceEnabled = false;

    public boolean getIceEnabled() {
        return iceEnabled;
    }

    public void setIceEnabled(boolean iceEnabled) {
        this.iceEnabled = iceEnabled;
    }

}
