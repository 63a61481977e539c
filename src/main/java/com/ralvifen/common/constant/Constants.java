/*
 * Holds shared string keys, a check-version type number, and a changeable debug base URL that
 * request code reads.
 */
package com.ralvifen.common.constant;

public class Constants {
    public final static String UPDATE_MODULE_INFO = "_update_module_info_";

    public final static String UPDATE_NOT_REMIND = "_update_not_remind_";

  public final static int TYPE_OF_CHECK_VERSION = 10000;
    /**
     * 调试模式 用于修改主机ip和端口
     */
    public static String DEBUG_URL = "";

}
