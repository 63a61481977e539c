/*
 * Shared string keys: two with the SP_KEY prefix and two named for a web view's target and title.
 */
package com.mx01.control.constants;

public class CommonConstants {
    public static final String SP_KEY_ACCESS_TOKEN = "access_token";
    public static final String SP_KEY_USER_INFO = "user_info";

    public static final String WEBVIEW_URL = "target";
    public static final String WEBVIEW_TITLE = "title";
}
