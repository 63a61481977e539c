/*
 * Web history event carrying solely the type code passed to super.
 */
package com.ralvifen.ulife.event;

public class EventWebHistoryUpdate extends EventBusMessage {
    public EventWebHistoryUpdate(int type){
        super(type);
    }
}
