/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class UaConfig {
    private String userAgent = "";
    private StringVector stunServer = new StringVector();
    /**
     * Ignored here: callbacks always come on one worker thread, unlike pjsua2, which starts this
     * many.
     */
    private long threadCnt = 1;
    private boolean mainThreadOnly = false;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public StringVector getStunServer() {
        return stunServer;
    }

    public void setStunServer(StringVector stunServer) {
        this.stunServer = stunServer;
    }

    public long getThreadCnt() {
        return threadCnt;
    }

    public void setThreadCnt(long threadCnt) {
        this.threadCnt = threadCnt;
    }

    public boolean getMainThreadOnly() {
        return mainThreadOnly;
    }

    public void setMainThreadOnly(boolean mainThreadOnly) {
        this.mainThreadOnly = mainThreadOnly;
    }

}
