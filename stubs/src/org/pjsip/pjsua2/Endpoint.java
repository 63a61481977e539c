/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SIP endpoint: library life cycle, codecs, transports and the sound device. */
public class Endpoint {
    private static final List<String> CODECS = Arrays.asList("PCMU/8000", "PCMA/8000", "G722/16000",
            "speex/8000", "speex/16000", "iLBC/8000", "GSM/8000");
    private final Map<String, Short> priorities = new HashMap<>();
    private final AudDevManager audDevManager = new AudDevManager();
    LogWriter writer;
    private boolean created;
    private int transports;

    public void libCreate() throws Exception {
        if (created) throw new Exception("PJ_EEXISTS: library already created");
        created = true;
    }

    public void libInit(EpConfig cfg) throws Exception {
        if (!created) throw new Exception("PJ_EINVALIDOP: libCreate first");
        writer = cfg.getLogConfig().getWriter();
        SipNetwork.endpoint = this;
        SipNetwork.log("pjsua2 stand-in " + cfg.getUaConfig().getUserAgent());
    }

    /** Codecs built into this stack; asking for another one fails as the real stack does. */
    public void codecSetPriority(String codecId, short priority) throws Exception {
        if (!CODECS.contains(codecId)) throw new Exception("PJ_ENOTFOUND: codec " + codecId);
        priorities.put(codecId, priority);
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
        SipNetwork.log("SIP " + type + " transport on port " + cfg.getPort());
        return transports++;
    }

    public void libStart() throws Exception {
        SipNetwork.endpoint = this;
    }

    public void libRegisterThread(String name) throws Exception {
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    public void hangupAllCalls() {
        synchronized (SipNetwork.class) {
            for (SipNetwork.Leg leg : SipNetwork.legs.values()) {
                if (leg.live()) leg.end(pjsip_status_code.PJSIP_SC_DECLINE);
            }
        }
    }

    /** Ends every call (their callbacks run before this returns), then drops the accounts. */
    public void libDestroy() throws Exception {
        hangupAllCalls();
        SipNetwork.drain();
        SipNetwork.drain();
        SipNetwork.reset();
        created = false;
    }

    public void delete() {
    }
}
