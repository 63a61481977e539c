/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";
    private long timeoutSec = 300;
    /**
     * Only stored here, since the stub's Account never reads it, whereas pjsua2 retries a failed
     * registration after this interval.
     */
    private long retryIntervalSec = 0;
    private boolean registerOnAdd = true;

    public String getRegistrarUri() {
        return registrarUri;
    }

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public long getTimeoutSec() {
        return timeoutSec;
    }

    public void setTimeoutSec(long timeoutSec) {
        this.timeoutSec = timeoutSec;
    }

    public long getRetryIntervalSec() {
        return retryIntervalSec;
    }

    public void setRetryIntervalSec(long retryIntervalSec) {
        this.retryIntervalSec = retryIntervalSec;
    }

    public boolean getRegisterOnAdd() {
        return registerOnAdd;
    }

    public void setRegisterOnAdd(boolean registerOnAdd) {
        this.registerOnAdd = registerOnAdd;
    }

}
