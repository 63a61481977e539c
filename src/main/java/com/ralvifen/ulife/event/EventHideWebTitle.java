/*
 * Event carrying a type code and a boolean hide flag, both set at construction. The flag can be
 * changed afterwards through setHide.
 */
package com.ralvifen.ulife.event;

public class EventHideWebTitle extends EventBusMessage {
    private boolean isHide;

    public EventHideWebTitle(int type, boolean isHide){
        super(type);
        this.isHide = isHide;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }
}
