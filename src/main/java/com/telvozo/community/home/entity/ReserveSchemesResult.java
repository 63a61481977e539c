/*
 * Holds the reply to checking the scheme setup of a visitor reservation: a long code, an int
 * result and a text value. It is Serializable without a declared serialVersionUID, so Java derives
 * the id from the class shape and any change to the fields changes it.
 */
package com.telvozo.community.home.entity;

import java.io.Serializable;

/**
 * 访客预约---验证方案添加情况
 * <p/>
 * <p/>
 * code : 555
 * result : 0
 * value : open_fail_not_exist_user
 */
public class ReserveSchemesResult implements Serializable {

    /**
     * code  返回值
     */
    public long   code;
    /**
     * result  请求结果
     */
    public int    result;
    /**
     * 返回信息值
     */
    public String value;

    public long getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }

    public String getValue() {
        return value;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
