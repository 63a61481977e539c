/*
 * Common fields of a request body. The app, user and house IDs come from InitData when the object
 * is constructed, so later InitData changes do not reach existing requests. toJsonStr serializes
 * the getters with fastjson, and sign stays null until setSign is called.
 */
package com.mx01.control.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.mx01.control.app.InitData;
import com.mx01.control.net.TcpClient;

/**
 * 接口请求实体的公共部分：应用、用户、住址、随机数和签名（签名由TcpClient.generateSign生成）
 */
public class BaseRequestEntity {
    private String appId = InitData.AppId;
    private String userId = InitData.userId;
    private String houseId = InitData.houseId;
    /**
     * Each instance takes its own value from TcpClient.getSerialString at construction.
     */
    private String randomStr = TcpClient.getSerialString();
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @JSONField(serialize = false)
    public String toJsonStr() {
        return JSON.toJSONString(this);
    }
}
