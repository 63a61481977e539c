/*
 * Serializable pair of an int code and a message string for a payment outcome; a code that was
 * never set reads as 0, which the class comment treats as paid.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Result of a WeChat payment; code 0 paid.
 */
public class WxPayResult implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
