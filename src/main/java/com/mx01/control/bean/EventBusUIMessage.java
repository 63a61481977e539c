/*
 * Separate message class for UI updates; fragments such as BlowerFragment handle it in
 * HandleUIMessage.
 */
package com.mx01.control.bean;

/**
 * 发给界面的消息（Activity和Fragment都会收到）
 */
public class EventBusUIMessage extends EventBusMessage {
    public EventBusUIMessage() {
    }

    public EventBusUIMessage(int msgType, Object data) {
        super(msgType, data);
    }
}
