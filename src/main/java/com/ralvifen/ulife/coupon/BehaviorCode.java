/*
 * Behavior codes for reported user actions, of the kind CouponManager.reportBehavior passes on as
 * its behavior argument; each constant's value is exactly its own name.
 */
package com.ralvifen.ulife.coupon;

public class BehaviorCode {
    /**
     * The values are the strings that get sent, so renaming a constant leaves the reported value
     * unchanged, but editing a string changes what is reported.
     */
    public static final String SIGN_DAILY = "SIGN_DAILY"; // 每日签到
    public static final String NEW_MEMBER_INVITE = "NEW_MEMBER_INVITE"; // 新会员首次邀请
    public static final String SHARE_SUCCESS="SHARE_SUCCESS";//分享成功
    public static final String ORDER_PAY_SUCCESS = "ORDER_PAY_SUCCESS";
    public static final String OPEN_DOOR_SUCCESS = "OPEN_DOOR_SUCCESS";
    public static final String BINDING_SUCCESS="BINDING_SUCCESS";//绑定房屋成功
    public static final String PROPERTY_PAY_SUCCESS="PROPERTY_PAY_SUCCESS";//app物业费缴费成功
    public static final String PLOTFEE_PAY_SUCCESS= "PLOTFEE_PAY_SUCCESS";//小区费用缴费成功
    public static final String MEMBER_SIGN_IN= "MEMBER_SIGN_IN";//会员签到成功
    public static final String OPEN_APP_INDEX = "OPEN_APP_INDEX"; // APP打开首页
    public static final String OPEN_SUBJECT_DETAIL = "OPEN_SUBJECT_DETAIL"; // 专题详情页
    public static final String OPEN_YSHOPING_INDEX = "OPEN_YSHOPING_INDEX"; // Ushopping商城首页
}
