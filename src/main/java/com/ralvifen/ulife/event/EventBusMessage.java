package com.ralvifen.ulife.event;

/**
 * Base of the app's EventBus messages: a type code (see MsgType) and an optional payload.
 */
public class EventBusMessage {
    private int msgType;
    private Object data;

    public EventBusMessage(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
