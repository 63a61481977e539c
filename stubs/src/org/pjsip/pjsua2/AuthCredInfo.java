/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/** One digest credential of an account. */
public class AuthCredInfo {
    private String scheme;
    private String realm;
    private String username;
    private int dataType;
    private String data;

    public AuthCredInfo() {
    }

    public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
        this.scheme = scheme;
        this.realm = realm;
        this.username = username;
        this.dataType = dataType;
        this.data = data;
    }

    public String getScheme() {
        return scheme;
    }

    public String getRealm() {
        return realm;
    }

    public String getUsername() {
        return username;
    }

    public int getDataType() {
        return dataType;
    }

    public String getData() {
        return data;
    }
}
