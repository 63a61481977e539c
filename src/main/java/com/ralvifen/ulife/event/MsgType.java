/*
 * Integer type codes for event messages, numbered upward from 0x1001. The values 0x100A to 0x100F
 * are skipped, so 0x1009 is followed directly by 0x1010. All the codes are distinct, so a single
 * switch can tell them apart.
 */
package com.ralvifen.ulife.event;

public class MsgType {
    public static final int MSG_ADDRESS_UPDATE_TYPE = 0x1001;

    public static final int MSG_GOTO_REFRESH_TAB = 0x1002;

    public static final int MSG_SHOW_LOADING_DLG = 0x1003;
    public static final int MSG_HIDDEN_LOADING_DLG = 0x1004;

    public static final int MSG_REFRESH_MAIL_TYPE = 0x1005;
    public static final int MSG_REFRESH_WEB_HISTORY = 0x1006;

    public static final int MSG_REFRESH_OPEN_DOOR = 0x1007;

    /**
     * CouponManager posts this code inside an EvenCouponMessage when it has no context to show the
     * dialog itself.
     */
    public static final int MSG_SHOW_COUPON_INFO = 0x1008;
    public static final int MSG_SHOW_FIELD_INFO = 0x1009;



    public static final int MSG_UPDATE_ENTRY_INFO = 0x1010;
    public static final int MSG_PAYMENT_ENTRY_INFO = 0x1011;

    public static final int MSG_PUSH_TOKEN_UPDATE = 0x1012;
}
