package com.android.libsip.param;

/**
 * The four int constants are standard SIP response status codes, used to decline or end a call.
 */
public class SipConstant {

    /**
     * sip服务器地址和端口
     */
    public static final String SIP_SERVER_DEFAULT = "203.0.113.10:8060";

    /**
     * sip 账号前缀
     */
    public static final String ACCOUNT_PREFIX_PUB= "acme";

    /**
     * 拒绝
     */
    public static final int DECLINE = 603;

    /**
     * 服务不可用
     */
    public static final int SERVICE_UNAVAILABLE = 503;

    /**
     * 电话忙
     */
    public static final int BUSY_HERE = 486;

    /**
     * 请求停止
     */
    public static final int REQUEST_TERMINATED = 487;


}
