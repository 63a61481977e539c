/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class AccountInfo {
    /**
     * The stub's Account.getInfo never sets this, so it stays -1, while pjsua2 fills in the
     * account's id.
     */
    private int id = -1;
    private String uri;
    private boolean regIsActive = false;
    private pjsip_status_code regStatus;
    private String regStatusText;
    private int regExpiresSec = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean getRegIsActive() {
        return regIsActive;
    }

    public void setRegIsActive(boolean regIsActive) {
        this.regIsActive = regIsActive;
    }

    public pjsip_status_code getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(pjsip_status_code regStatus) {
        this.regStatus = regStatus;
    }

    public String getRegStatusText() {
        return regStatusText;
    }

    public void setRegStatusText(String regStatusText) {
        this.regStatusText = regStatusText;
    }

    public int getRegExpiresSec() {
        return regExpiresSec;
    }

    public void setRegExpiresSec(int regExpiresSec) {
        this.regExpiresSec = regExpiresSec;
    }

}
