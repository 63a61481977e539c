/*
 * Event with only a type code handed to its EventBusMessage superclass.
 */
package com.ralvifen.ulife.event;

public class EventOpenDoor extends EventBusMessage {
    public EventOpenDoor(int type) {
        super(type);
    }
}
