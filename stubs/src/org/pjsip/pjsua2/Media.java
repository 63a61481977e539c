/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/** A media port in the conference bridge. */
public class Media {
    final int slot;

    Media(int slot) {
        this.slot = slot;
    }

    public pjmedia_type getType() {
        return pjmedia_type.PJMEDIA_TYPE_AUDIO;
    }
}
