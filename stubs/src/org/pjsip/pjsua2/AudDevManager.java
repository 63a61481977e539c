/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/** The sound device: the microphone's port (capture) and the speaker's port (playback), both slot 0. */
public class AudDevManager {
    private final AudioMedia capture = new AudioMedia(0);
    private final AudioMedia playback = new AudioMedia(0);

    public AudioMedia getCaptureDevMedia() throws Exception {
        return capture;
    }

    public AudioMedia getPlaybackDevMedia() throws Exception {
        return playback;
    }
}
