/*
 * Event carrying nothing beyond the integer type code given to EventBusMessage.
 */
package com.ralvifen.ulife.event;

public class EvenFieldMessage extends EventBusMessage {
    public EvenFieldMessage(int type) {
        super(type);
    }
}
