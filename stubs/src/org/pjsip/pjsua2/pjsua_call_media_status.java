/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public enum pjsua_call_media_status {
    PJSUA_CALL_MEDIA_NONE(0),
    PJSUA_CALL_MEDIA_ACTIVE(1),
    PJSUA_CALL_MEDIA_LOCAL_HOLD(2),
    PJSUA_CALL_MEDIA_REMOTE_HOLD(3),
    PJSUA_CALL_MEDIA_ERROR(4);

    private final int value;

    pjsua_call_media_status(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }

    public static pjsua_call_media_status swigToEnum(int value) {
        for (pjsua_call_media_status e : values()) {
            if (e.value == value) return e;
        }
        throw new IllegalArgumentException("No enum " + pjsua_call_media_status.class + " with value " + value);
    }
}
