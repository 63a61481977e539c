/* Stand-in for the Aliyun AlivcPlayer 3.x error codes (com.alivc.player, vendor jar). */
package com.alivc.player;

public enum AliyunErrorCode {
    ALIVC_ERR_INVALID_INPUTFILE(4001),
    ALIVC_ERROR_LOADING_TIMEOUT(4008),
    ALIVC_ERR_NO_NETWORK(4011);

    private final int code;

    AliyunErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
