/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/**
 * A SIP account. Registration goes to the stand-in registrar, which answers 401 while the account
 * has no credential, 403 when the credential names another user, else 200 for the configured time.
 */
public class Account {
    private AccountConfig config;
    private boolean created;
    boolean regActive;
    private pjsip_status_code regStatus;
    private int regExpires;

    public void create(AccountConfig cfg) throws Exception {
        if (SipNetwork.endpoint == null) throw new Exception("PJ_EINVALIDOP: library not started");
        config = cfg;
        created = true;
        synchronized (SipNetwork.class) {
            SipNetwork.accounts.add(this);
        }
        if (cfg.getRegConfig().getRegisterOnAdd()) register();
    }

    public void modify(AccountConfig cfg) throws Exception {
        check();
        config = cfg;
        register();
    }

    public void setRegistration(boolean renew) throws Exception {
        check();
        if (renew) {
            register();
        } else {
            // The pjsua2 account sends a REGISTER with an expiry of zero to the registrar. This
            // stub sends nothing and only reports 200 with zero seconds.
            SipNetwork.post(() -> {
                regActive = false;
                report(pjsip_status_code.PJSIP_SC_OK, 0);
            });
        }
    }

    public AccountInfo getInfo() throws Exception {
        check();
        AccountInfo info = new AccountInfo();
        info.setUri(config.getIdUri());
        info.setRegIsActive(regActive);
        info.setRegStatus(regStatus);
        info.setRegStatusText(regStatus == null ? "" : regStatus.text);
        info.setRegExpiresSec(regExpires);
        return info;
    }

    public void delete() {
        created = false;
        regActive = false;
        synchronized (SipNetwork.class) {
            SipNetwork.accounts.remove(this);
        }
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    private void check() throws Exception {
        if (!created) throw new Exception("PJ_EINVALIDOP: account not created");
    }

    private void register() {
        String registrar = config.getRegConfig().getRegistrarUri();
        if (registrar == null || registrar.isEmpty()) return;
        final String user = SipNetwork.user(config.getIdUri());
        final AuthCredInfoVector creds = new AuthCredInfoVector();
        creds.addAll(config.getSipConfig().getAuthCreds());
        final int expires = (int) config.getRegConfig().getTimeoutSec();
        SipNetwork.log("REGISTER " + config.getIdUri() + " via " + registrar);
        SipNetwork.post(() -> {
            if (!created) return;
            if (creds.isEmpty()) {
                regActive = false;
                report(pjsip_status_code.PJSIP_SC_UNAUTHORIZED, expires);
            } else if (!user.equals(creds.get(0).getUsername()) || creds.get(0).getData() == null) {
                regActive = false;
                report(pjsip_status_code.PJSIP_SC_FORBIDDEN, expires);
            } else {
                regActive = true;
                report(pjsip_status_code.PJSIP_SC_OK, expires);
            }
        });
    }

    private void report(pjsip_status_code code, int expires) {
        regStatus = code;
        regExpires = expires;
        OnRegStateParam prm = new OnRegStateParam();
        prm.setCode(code);
        prm.setReason(code.text);
        prm.setExpiration(expires);
        onRegState(prm);
    }

    String idUri() {
        return config == null ? "" : config.getIdUri();
    }
}
