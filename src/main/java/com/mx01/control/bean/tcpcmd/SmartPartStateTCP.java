/*
 * State pushed by the controller for one device. device names the controller and command.n the
 * device code; BlowerFragment checks both before applying the fields.
 */
package com.mx01.control.bean.tcpcmd;

import com.alibaba.fastjson.JSON;
import com.mx01.control.base.BaseTCPCMDResponse;

/**
 * 中控推送的设备状态（结果码1111）
 */
public class SmartPartStateTCP extends BaseTCPCMDResponse {
    private String device;
    private Command command;

    /**
     * Serializes with fastjson, so the inherited response fields come out along with device and
     * command.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }
}
