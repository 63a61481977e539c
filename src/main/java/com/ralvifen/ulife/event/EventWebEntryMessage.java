/*
 * Web entry event holding only the int type from its constructor.
 */
package com.ralvifen.ulife.event;

public class EventWebEntryMessage extends EventBusMessage {
    public EventWebEntryMessage(int type) {
        super(type);
    }
}
