/*
 * Adds nothing but its own class, so subscribers can receive these apart from other messages.
 */
package com.mx01.control.bean;

/**
 * 连接状态等只发给Activity的消息
 */
public class EventBusPostingMsg extends EventBusMessage {
    public EventBusPostingMsg(int msgType, Object data) {
        super(msgType, data);
    }
}
