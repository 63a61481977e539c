/* Stand-in for linphone's call (inside the talkback SDK): one call with a door station, its state and parameters. */
package org.linphone.core;

public class LinphoneCall {
    public enum State {
        IncomingReceived, OutgoingInit, Connected, StreamsRunning, CallUpdatedByRemote, CallEnd, CallReleased
    }

    private final String callId;
    private final String remote;
    State state = State.IncomingReceived;
    LinphoneCallParams params = new LinphoneCallParams(true);

    LinphoneCall(String callId, String remote) {
        this.callId = callId;
        this.remote = remote;
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteAddress() {
        return remote;
    }

    public State getState() {
        return state;
    }

    public LinphoneCallParams getCurrentParamsCopy() {
        return new LinphoneCallParams(params.getVideoEnabled());
    }

    /** Call quality from 0 (none) to 5 (best); the link to a door station here is good. */
    public float getCurrentQuality() {
        return 4.5f;
    }
}
