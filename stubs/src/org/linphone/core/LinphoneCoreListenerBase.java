/* Stand-in for linphone's core listener (inside the talkback SDK): call state and DTMF events, empty by default. */
package org.linphone.core;

public class LinphoneCoreListenerBase {
    public void callEncryptionChanged(LinphoneCore lc, LinphoneCall call, boolean encrypted, String authenticationToken) {
    }

    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {
    }
}
