/*
 * Token event that adds no fields beyond the inherited type code.
 */
package com.ralvifen.ulife.event;

public class EventTokenMessage extends EventBusMessage {

    public EventTokenMessage(int type) {
        super(type);
    }
}
