/*
 * Loading dialog event whose only content is the passed type code.
 */
package com.ralvifen.ulife.event;

public class EventUpdateLoadingDlg extends EventBusMessage {
    public EventUpdateLoadingDlg(int type){
        super(type);
    }
}
