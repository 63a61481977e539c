/*
 * Address update event carrying just the integer type code it's given.
 */
package com.ralvifen.ulife.event;

public class EventUpdateAddress extends EventBusMessage {
    public EventUpdateAddress(int type) {
        super(type);
    }
}
