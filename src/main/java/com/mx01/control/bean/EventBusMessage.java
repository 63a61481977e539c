/*
 * Payload posted through EventBus: an integer type plus untyped data that receivers cast according
 * to the type, as BlowerFragment does with SmartPartStateTCP.
 */
package com.mx01.control.bean;

/**
 * EventBus消息：msgType为消息类型（3命令成功、4命令失败、5硬件状态、7连接断开、17退出），data为内容
 */
public class EventBusMessage {
    private int msgType;
    private Object data;

    /**
     * The no-arg constructor leaves the type at 0 and the data null.
     */
    public EventBusMessage() {
    }

    public EventBusMessage(int msgType, Object data) {
        this.msgType = msgType;
        this.data = data;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
