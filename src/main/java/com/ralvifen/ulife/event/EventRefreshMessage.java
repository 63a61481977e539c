/*
 * Refresh event holding only the type code its constructor receives.
 */
package com.ralvifen.ulife.event;

public class EventRefreshMessage extends EventBusMessage{
    public EventRefreshMessage(int type){
        super(type);
    }
}
