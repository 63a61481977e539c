/*
 * Tab update event storing nothing except the superclass's type code.
 */
package com.ralvifen.ulife.event;

public class EventUpdateTabs extends EventBusMessage {
    public EventUpdateTabs(int type){
        super(type);
    }
}
