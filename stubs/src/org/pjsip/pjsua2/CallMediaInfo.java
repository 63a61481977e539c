/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class CallMediaInfo {
    private long index = 0;
    private pjmedia_type type = pjmedia_type.PJMEDIA_TYPE_NONE;
    private pjsua_call_media_status status = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
    private int videoIncomingWindowId = pjsua2.INVALID_ID;

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public pjmedia_type getType() {
        return type;
    }

    public void setType(pjmedia_type type) {
        this.type = type;
    }

    public pjsua_call_media_status getStatus() {
        return status;
    }

    public void setStatus(pjsua_call_media_status status) {
        this.status = status;
    }

    public int getVideoIncomingWindowId() {
        return videoIncomingWindowId;
    }

    public void setVideoIncomingWindowId(int videoIncomingWindowId) {
        this.videoIncomingWindowId = videoIncomingWindowId;
    }

}
