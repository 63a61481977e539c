/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/**
 * A call of an account. An outgoing call reaches a door station, which answers at once (180,
 * then 200 with audio and the video asked for); an incoming one is answered by answer() with 180
 * or 200. State and media changes reach onCallState/onCallMediaState on the worker thread.
 */
public class Call {
    /** Milliseconds a SIP message takes to the door station and back. */
    private static final long ROUND_TRIP = 150;
    private final Account account;
    private final int id;
    private final SipNetwork.Leg leg;

    public Call(Account acc, int callId) {
        account = acc;
        id = callId;
        leg = SipNetwork.bind(this, acc, callId);
    }

    public int getId() {
        return id;
    }

    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        if (leg.deleted) throw new Exception("PJ_EINVALIDOP: call deleted");
        if (SipNetwork.user(dstUri).isEmpty()) throw new Exception("PJSIP_EINVALIDURI: " + dstUri);
        CallInfo info = leg.info;
        info.setRole(pjsip_role_e.PJSIP_ROLE_UAC);
        info.setLocalUri(account.idUri());
        info.setRemoteUri(dstUri);
        final long video = prm.getOpt().getVideoCount();
        leg.state(pjsip_inv_state.PJSIP_INV_STATE_CALLING, null, null);
        SipNetwork.later(ROUND_TRIP, () -> {
            synchronized (leg) {
                if (leg.live()) leg.state(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING, null);
            }
        });
        SipNetwork.later(3 * ROUND_TRIP, () -> {
            synchronized (leg) {
                if (!leg.live()) return;
                leg.state(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK, null);
            }
        });
        confirm(4 * ROUND_TRIP, video);
    }

    /** The ACK (or, calling out, the 200 OK) arrives: the call is up and its media flows. */
    private void confirm(long delay, final long video) {
        SipNetwork.later(delay, () -> {
            synchronized (leg) {
                if (!leg.live()) return;
                leg.state(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK, null);
                leg.media(video);
            }
        });
    }

    public void answer(CallOpParam prm) throws Exception {
        synchronized (leg) {
            if (!leg.live()) throw new Exception("PJSIP_ESESSIONTERMINATED");
            if (leg.info.getRole() != pjsip_role_e.PJSIP_ROLE_UAS) throw new Exception("PJ_EINVALIDOP: not an incoming call");
            pjsip_status_code code = prm.getStatusCode() == null ? pjsip_status_code.PJSIP_SC_OK : prm.getStatusCode();
            if (code.swigValue() < 200) {
                leg.state(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code, null);
            } else if (code.swigValue() < 300) {
                leg.state(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, code, null);
                confirm(ROUND_TRIP, prm.getOpt().getVideoCount());
            } else {
                leg.state(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, null);
            }
        }
    }

    public void hangup(CallOpParam prm) throws Exception {
        synchronized (leg) {
            if (!leg.live()) throw new Exception("PJSIP_ESESSIONTERMINATED");
            pjsip_status_code code = prm.getStatusCode();
            if (leg.info.getRole() == pjsip_role_e.PJSIP_ROLE_UAC) code = pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
            leg.end(code == null ? pjsip_status_code.PJSIP_SC_DECLINE : code);
        }
    }

    public CallInfo getInfo() throws Exception {
        if (leg.deleted) throw new Exception("PJ_EINVALIDOP: call deleted");
        return leg.info;
    }

    public Media getMedia(long medIdx) {
        return medIdx == 0 ? leg.audio : new Media((int) (1000 + medIdx));
    }

    public String dump(boolean withMedia, String indent) throws Exception {
        CallInfo i = getInfo();
        return indent + "Call " + id + " " + i.getStateText() + " " + i.getRemoteUri()
                + (withMedia ? " media=" + i.getMedia().size() : "");
    }

    public void delete() {
        leg.deleted = true;
        synchronized (SipNetwork.class) {
            SipNetwork.legs.remove(id, leg);
        }
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }
}
