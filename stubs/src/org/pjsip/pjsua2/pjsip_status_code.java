/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public enum pjsip_status_code {
    PJSIP_SC_TRYING(100, "Trying"),
    PJSIP_SC_RINGING(180, "Ringing"),
    PJSIP_SC_OK(200, "OK"),
    PJSIP_SC_UNAUTHORIZED(401, "Unauthorized"),
    PJSIP_SC_FORBIDDEN(403, "Forbidden"),
    PJSIP_SC_NOT_FOUND(404, "Not Found"),
    PJSIP_SC_PROXY_AUTHENTICATION_REQUIRED(407, "Proxy Authentication Required"),
    PJSIP_SC_REQUEST_TIMEOUT(408, "Request Timeout"),
    PJSIP_SC_BUSY_HERE(486, "Busy Here"),
    PJSIP_SC_REQUEST_TERMINATED(487, "Request Terminated"),
    PJSIP_SC_INTERNAL_SERVER_ERROR(500, "Internal Server Error"),
    PJSIP_SC_SERVICE_UNAVAILABLE(503, "Service Unavailable"),
    PJSIP_SC_DECLINE(603, "Decline");

    private final int value;
    final String text;

    pjsip_status_code(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public final int swigValue() {
        return value;
    }

    /**
     * Only the listed codes map; others, such as 488, throw here, unlike pjsua2's enum of every
     * standard SIP code.
     */
    public static pjsip_status_code swigToEnum(int value) {
        for (pjsip_status_code e : values()) {
            if (e.value == value) return e;
        }
        throw new IllegalArgumentException("No enum " + pjsip_status_code.class + " with value " + value);
    }
}
