/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class WindowHandle {
    private Object window;

    public void setWindow(Object window) {
        this.window = window;
    }

    public Object getWindow() {
        return window;
    }
}
