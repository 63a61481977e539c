/* Stand-in for linphone's call parameters (inside the talkback SDK): whether the call carries video. */
package org.linphone.core;

public class LinphoneCallParams {
    private boolean videoEnabled;

    public LinphoneCallParams(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }
}
