/*
 * Reply parsed from the TCP server: serial ties it to the request that carried the same serial,
 * result holds the outcome code, data the whole command as JSON and msg the accompanying text.
 */
package com.mx01.control.base;

/**
 * tcp服务器返回的命令：result为结果码，serial对应发出的命令，data为整条命令的json
 */
public class BaseTCPCMDResponse {
    private String data;
    private String result;
    private String action;
    private String msg;
    private String serial;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
