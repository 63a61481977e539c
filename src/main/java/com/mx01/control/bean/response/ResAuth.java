/*
 * Authorization reply; beyond the common response fields, it carries the device number granted to
 * the user.
 */
package com.mx01.control.bean.response;

import com.mx01.control.base.BaseResponse;

/**
 * 用户授权结果：device为授权给用户的设备号
 */
public class ResAuth extends BaseResponse {
    private String device;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
