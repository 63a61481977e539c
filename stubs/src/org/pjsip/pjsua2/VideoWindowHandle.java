/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class VideoWindowHandle {
    private final WindowHandle handle = new WindowHandle();

    public WindowHandle getHandle() {
        return handle;
    }
}
