/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private final StringVector proxies = new StringVector();
    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

    public StringVector getProxies() {
        return proxies;
    }

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }
}
