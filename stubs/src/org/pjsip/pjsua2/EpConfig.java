/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/** Endpoint settings: user agent, media and logging. */
public class EpConfig extends PersistentObject {
    private UaConfig uaConfig = new UaConfig();
    private MediaConfig medConfig = new MediaConfig();
    private transient LogConfig logConfig = new LogConfig();

    public UaConfig getUaConfig() {
        return uaConfig;
    }

    public MediaConfig getMedConfig() {
        return medConfig;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }
}
