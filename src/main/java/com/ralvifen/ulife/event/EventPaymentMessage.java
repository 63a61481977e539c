/*
 * Payment event whose sole data is the int type code passed upward.
 */
package com.ralvifen.ulife.event;

public class EventPaymentMessage extends EventBusMessage {
    public EventPaymentMessage(int type) {
        super(type);
    }
}
