/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public enum pjmedia_dir {
    PJMEDIA_DIR_NONE(0),
    PJMEDIA_DIR_ENCODING(1),
    PJMEDIA_DIR_DECODING(2),
    PJMEDIA_DIR_ENCODING_DECODING(3);

    private final int value;

    pjmedia_dir(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }

    public static pjmedia_dir swigToEnum(int value) {
        for (pjmedia_dir e : values()) {
            if (e.value == value) return e;
        }
        throw new IllegalArgumentException("No enum " + pjmedia_dir.class + " with value " + value);
    }
}
