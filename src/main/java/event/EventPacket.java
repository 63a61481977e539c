/*
 * Carries a state type, a command type and a handler together; all fields stay public and mutable.
 */
package event;

import app.intercom.event.EventHandler;

public class EventPacket {

    public int stateType;
    public int cmdType;
    public EventHandler header;

    public EventPacket(int stateType, int cmdType, EventHandler header) {
        this.stateType = stateType;
        this.cmdType = cmdType;
        this.header = header;
    }

    @Override
    public String toString() {
        // The handler is left out of the text.
        return "EventPacket [stateType=" + stateType + ", cmdType=" + cmdType + "]";
    }
}
