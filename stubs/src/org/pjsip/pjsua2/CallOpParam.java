/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/** Parameters of a call operation: the media counts and the SIP status code to send. */
public class CallOpParam {
    private CallSetting opt = new CallSetting();
    private pjsip_status_code statusCode;

    public CallOpParam() {
    }

    /** With default call settings (one audio and one video stream). */
    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public CallSetting getOpt() {
        return opt;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }
}
