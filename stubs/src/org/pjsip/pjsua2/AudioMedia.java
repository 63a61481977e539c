/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

import java.util.HashSet;
import java.util.Set;

/** An audio port of the bridge: what it transmits to and at which levels. */
public class AudioMedia extends Media {
    private final Set<Integer> sinks = new HashSet<>();
    private float txLevel = 1f;
    private float rxLevel = 1f;

    AudioMedia(int slot) {
        super(slot);
    }

    public static AudioMedia typecastFromMedia(Media media) {
        return media instanceof AudioMedia ? (AudioMedia) media : new AudioMedia(media.slot);
    }

    public void startTransmit(AudioMedia sink) throws Exception {
        sinks.add(sink.slot);
    }

    public void stopTransmit(AudioMedia sink) throws Exception {
        sinks.remove(sink.slot);
    }

    public boolean transmitsTo(AudioMedia sink) {
        return sinks.contains(sink.slot);
    }

    /** Level of the signal sent from this port: 0 is mute, 1 unchanged. */
    public void adjustTxLevel(float level) throws Exception {
        txLevel = level;
    }

    public void adjustRxLevel(float level) throws Exception {
        rxLevel = level;
    }

    public float getTxLevel() {
        return txLevel;
    }

    public float getRxLevel() {
        return rxLevel;
    }
}
