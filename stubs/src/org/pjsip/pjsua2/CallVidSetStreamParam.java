/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class CallVidSetStreamParam {
    private pjmedia_dir dir = pjmedia_dir.PJMEDIA_DIR_ENCODING_DECODING;

    public pjmedia_dir getDir() {
        return dir;
    }

    public void setDir(pjmedia_dir dir) {
        this.dir = dir;
    }

}
