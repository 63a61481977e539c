/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class LogConfig {
    private LogWriter writer;
    private long level = 5;

    public LogWriter getWriter() {
        return writer;
    }

    public void setWriter(LogWriter writer) {
        this.writer = writer;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

}
