/*
 * Common body of the TCP commands sent to the central controller. Field initializers fill the
 * phone id, group id, app id, controller id and two values from TcpClient.getSerialString() as
 * each object is built. Subclasses set the action and their own payload, the caller sets sign, and
 * toJsonStr serializes the whole object with fastjson.
 */
package com.mx01.control.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.mx01.control.app.Config;
import com.mx01.control.app.InitData;
import com.mx01.control.net.TcpClient;

/**
 * tcp命令的公共部分。clientId是手机的设备号，device是中控的设备号，serial用来对应命令的结果
 */
public class BaseTCPCMDRequest {
    private String action;
    /**
     * The initializers copy the static values at construction time, so later changes to InitData
     * or Config never reach commands that already exist.
     */
    private String clientId = InitData.deviceId;
    private String groupId = InitData.groupId;
    private String device = Config.deviceId;
    /**
     * serial is the key a reply's serial is matched against. randomStr gets its own call and is
     * the value BlowerFragment.send signs with.
     */
    private String serial = TcpClient.getSerialString();
    private String randomStr = TcpClient.getSerialString();
    private String appId = InitData.AppId;
    /**
     * sign stays null until a caller computes it from the other fields.
     */
    private String sign;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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
