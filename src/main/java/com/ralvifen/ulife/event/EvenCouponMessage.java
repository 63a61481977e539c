/*
 * Event carrying only a type code; CouponManager posts it with MSG_SHOW_COUPON_INFO.
 */
package com.ralvifen.ulife.event;

public class EvenCouponMessage extends EventBusMessage {

    public EvenCouponMessage(int type) {
        super(type);
    }

}
