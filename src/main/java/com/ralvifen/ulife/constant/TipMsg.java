/*
 * User-facing Chinese prompt texts for network errors, exiting, door opening, login, registration
 * and loading, kept in one class so every caller shows the same wording.
 */
package com.ralvifen.ulife.constant;

/**
 * 提示消息
 *
 */
public class TipMsg {
    public static final String HTTP_INVALID_CODE = "无效的状态码";
    public static final String HTTP_NONE_CODE = "状态码不存在";
    public static final String HTTP_NO_CONNECTION = "网络未连接";

    public static final String ONCE_MORE_BACK_TO_EXIT = "再按一次退出程序";
    public static final String OPENING_DOOR = "正在开门，请稍后";


    public static final String LOGIN_FAILED = "登陆失败,请检查验证码是否正确!";
    public static final String LOGIN_SUCCESS = "登陆成功！";
    public static final String LOGINING = "正在登陆...";
    public static final String REGISTERING = "正在注册，请稍等...";
    public static final String ALL_INFO_REQUIRES = "请填写完整信息";

    public static final String ACCOUNT_PWD_IS_EMPTY = "手机号码或短信验证码不能为空";
    /**
     * The text names a six-character minimum, so if that limit changes this message has to change
     * with it.
     */
    public static final String PWD_TOO_SHORT = "密码长度至少6个字符";
    public static final String PWD_REPWD_DEFFERRENCE = "两次密码输入不一致";
    public static final String REGISTER_FAILED = "注册失败,请稍后再试!";
    public static final String REGISTER_SUCCESS = "注册成功！";

    /**
     * Declared as CharSequence rather than String, so it can be passed where a CharSequence is
     * accepted but not where a String is required without conversion.
     */
    public static final CharSequence OPEN_DOOR_SUCCESS = "开门成功，欢迎回家";


    public static final String LOADING_DEF = "正在加载";

}
