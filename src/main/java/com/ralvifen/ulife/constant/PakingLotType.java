/*
 * Payment type codes held as strings: two are word codes, and two are the single digits "0" and
 * "1".
 */
package com.ralvifen.ulife.constant;

public class PakingLotType {
    /**
     * 支付类型
     */
    public static final String WXPAY = "WXPAY";
    public static final String ALIPAY = "ALIPAY";  // 支付宝
    public static final String JIE_SHUN_TONG = "0"; // 捷顺通
    public static final String AN_JU_BAO = "1"; // 安聚宝
}
