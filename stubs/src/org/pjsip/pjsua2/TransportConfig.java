/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class TransportConfig extends PersistentObject {
    private long port;

    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        this.port = port;
    }
}
