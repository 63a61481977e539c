/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/** An account: its id URI, registration, SIP (proxies, credentials), NAT and video settings. */
public class AccountConfig extends PersistentObject {
    private String idUri = "";
    private AccountRegConfig regConfig = new AccountRegConfig();
    private AccountSipConfig sipConfig = new AccountSipConfig();
    private AccountNatConfig natConfig = new AccountNatConfig();
    private AccountVideoConfig videoConfig = new AccountVideoConfig();

    public String getIdUri() {
        return idUri;
    }

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountVideoConfig getVideoConfig() {
        return videoConfig;
    }
}
