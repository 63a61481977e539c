/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/** A peer of an account that instant messages are sent to. */
public class Buddy {
    private Account account;
    private BuddyConfig config;
    private boolean subscribed;

    public void create(Account acc, BuddyConfig cfg) throws Exception {
        if (acc == null) throw new Exception("PJ_EINVAL: no account");
        if (SipNetwork.user(cfg.getUri()).isEmpty()) throw new Exception("PJSIP_EINVALIDURI: " + cfg.getUri());
        account = acc;
        config = cfg;
    }

    public void subscribePresence(boolean subscribe) throws Exception {
        if (account == null) throw new Exception("PJ_EINVALIDOP: buddy not created");
        subscribed = subscribe;
    }

    /** Sends the message to the buddy; a buddy that is an account of this stack receives it. */
    public void sendInstantMessage(SendInstantMessageParam prm) throws Exception {
        if (account == null) throw new Exception("PJ_EINVALIDOP: buddy not created");
        final String to = config.getUri();
        final String from = account.idUri();
        final String body = prm.getContent();
        synchronized (SipNetwork.class) {
            SipNetwork.messages.add(new String[]{to, body});
            for (final Account a : SipNetwork.accounts) {
                if (a.regActive && SipNetwork.user(a.idUri()).equals(SipNetwork.user(to))) {
                    SipNetwork.post(() -> {
                        OnInstantMessageParam m = new OnInstantMessageParam();
                        m.setFromUri("<" + from + ">");
                        m.setToUri(to);
                        m.setContactUri("<" + from + ">");
                        m.setMsgBody(body);
                        a.onInstantMessage(m);
                    });
                }
            }
        }
    }

    public void onBuddyState() {
    }

    public void delete() {
        account = null;
    }
}
