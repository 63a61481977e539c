/*
 * Common fields of a response. isSuccess compares result with "0000", so a null or any other code
 * counts as failure.
 */
package com.mx01.control.base;

/**
 * 接口返回的公共部分：result为"0000"时成功，否则msg为失败原因
 */
public class BaseResponse {
    public static final String SUCCESS = "0000";

    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        // Calling equals on the constant keeps a null result from throwing.
        return SUCCESS.equals(result);
    }
}
