/*
 * Shared constants: the default protocol version for requests, storage paths under the external
 * storage root, and a preference file name.
 */
package com.telvozo.common.constants;

import android.os.Environment;

import java.io.File;

/**
 * 提供一些常量等的声明
 */

public interface CommonConst {
    // 网络请求版本号统一为V1.0
    String HTTP_PROTOCOL_VERSION = "V1.0";

    /**
     * Read once when the interface is initialized; every directory below is built from it, e.g. a
     * root of /storage/x gives /storage/x/CommunitySdk/user for PKG_USER_DIR.
     */
    String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();


    /**
     * 存放图片、代码等资源的根目录
     */
    String SDCARD_PKG_DIR = SDCARD_DIR + File.separator + "CommunitySdk";

    String PKG_USER_DIR = SDCARD_PKG_DIR + File.separator + "user";

    /**
     * 最新拍摄的图片
     */
    String PKG_LAST_DIR = SDCARD_PKG_DIR + File.separator + "last";

    /**
     * 二维码分享
     */
    String PKG_QR_SHARE_DIR = SDCARD_PKG_DIR + File.separator + "share";

    /**
     * preference文件名
     */
    String PREFS_NAME = "sp_common";
}
