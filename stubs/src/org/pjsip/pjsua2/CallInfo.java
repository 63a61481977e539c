/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

/**
 * The stub's Call.getInfo hands back the single CallInfo held by the call's leg, so later state
 * changes show through an earlier result. pjsua2 returns a new snapshot on every call.
 */
public class CallInfo {
    private int id = -1;
    private pjsip_role_e role = pjsip_role_e.PJSIP_ROLE_UAC;
    private String localUri;
    private String remoteUri;
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private String stateText = "NULL";
    private pjsip_status_code lastStatusCode;
    private String lastReason = "";
    private CallMediaInfoVector media = new CallMediaInfoVector();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public pjsip_role_e getRole() {
        return role;
    }

    public void setRole(pjsip_role_e role) {
        this.role = role;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public void setState(pjsip_inv_state state) {
        this.state = state;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public pjsip_status_code getLastStatusCode() {
        return lastStatusCode;
    }

    public void setLastStatusCode(pjsip_status_code lastStatusCode) {
        this.lastStatusCode = lastStatusCode;
    }

    public String getLastReason() {
        return lastReason;
    }

    public void setLastReason(String lastReason) {
        this.lastReason = lastReason;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }

    public void setMedia(CallMediaInfoVector media) {
        this.media = media;
    }

}
