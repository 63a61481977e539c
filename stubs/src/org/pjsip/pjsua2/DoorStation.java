/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/**
 * The far end of the stand-in network, standing in for a door station on the SIP server: it calls
 * the registered account of this phone and hangs up. Tests and the host runner use it where a real
 * door station would ring.
 */
public final class DoorStation {
    /** The calls this door station placed, by id, kept after the phone deletes them (its call log). */
    private static final java.util.Map<Integer, SipNetwork.Leg> placed = new java.util.HashMap<>();

    private DoorStation() {
    }

    /**
     * Calls the account registered on this stack from the door station's SIP user (e.g.
     * "dpower1001"). Returns the new call's id, or -1 when no account is registered.
     */
    public static int call(String doorUser) {
        final Account acc = SipNetwork.registeredAccount();
        if (acc == null) return -1;
        final int id;
        synchronized (SipNetwork.class) {
            id = SipNetwork.nextCallId++;
            SipNetwork.Leg leg = new SipNetwork.Leg(id, acc);
            leg.info.setRole(pjsip_role_e.PJSIP_ROLE_UAS);
            leg.info.setState(pjsip_inv_state.PJSIP_INV_STATE_INCOMING);
            leg.info.setStateText("INCOMING");
            leg.info.setLocalUri(acc.idUri());
            leg.info.setRemoteUri("<sip:" + doorUser + "@" + SipNetwork.host(acc.idUri()) + ">");
            SipNetwork.legs.put(id, leg);
            placed.put(id, leg);
        }
        SipNetwork.log("INVITE from " + doorUser + " as call " + id);
        SipNetwork.post(() -> {
            OnIncomingCallParam prm = new OnIncomingCallParam();
            prm.setCallId(id);
            acc.onIncomingCall(prm);
        });
        return id;
    }

    /** The door station hangs up (cancels a call not yet answered). */
    public static void hangup(int callId) {
        SipNetwork.Leg leg;
        synchronized (SipNetwork.class) {
            leg = SipNetwork.legs.get(callId);
        }
        if (leg != null && leg.live()) leg.end(pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED);
    }

    /** A call placed: when it was placed, answered (0: never) and ended (0: not yet), in ms; null if unknown. */
    public static long[] times(int callId) {
        synchronized (SipNetwork.class) {
            SipNetwork.Leg leg = placed.get(callId);
            return leg == null ? null : new long[]{leg.placedAt, leg.answeredAt, leg.endedAt};
        }
    }

    /** The state of a call as the door station sees it, or null once the call is gone. */
    public static pjsip_inv_state state(int callId) {
        synchronized (SipNetwork.class) {
            SipNetwork.Leg leg = SipNetwork.legs.get(callId);
            return leg == null ? null : leg.info.getState();
        }
    }
}
