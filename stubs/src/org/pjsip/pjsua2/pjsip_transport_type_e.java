/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public enum pjsip_transport_type_e {
    PJSIP_TRANSPORT_UNSPECIFIED(0),
    PJSIP_TRANSPORT_UDP(1),
    PJSIP_TRANSPORT_TCP(2);

    private final int value;

    pjsip_transport_type_e(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }

    public static pjsip_transport_type_e swigToEnum(int value) {
        for (pjsip_transport_type_e e : values()) {
            if (e.value == value) return e;
        }
        throw new IllegalArgumentException("No enum " + pjsip_transport_type_e.class + " with value " + value);
    }
}
