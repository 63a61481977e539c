/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/** Receives the stack's log lines. */
public abstract class LogWriter {
    public abstract void write(LogEntry entry);
}
