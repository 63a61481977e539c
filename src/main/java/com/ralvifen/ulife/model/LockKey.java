/*
 * Describes one lock key as Strings: building, validity, key name, key string and key identifier,
 * a use flag, an application state and a phone shown on screen. It implements Serializable so it
 * can be held inside LockAndKeyInfo. Validity and the state values are text, so date checks or
 * state tests must parse or compare strings and handle null.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class LockKey implements Serializable {
    /**
     * community :栋号
     */
    private String community;
    /**
     * validity : 有效期
     */
    private String validity;
    /**
     * keyName : 密钥名称
     */
    private String keyName;
    /**
     * keyStr:密钥
     */
    private String keyStr;
    /**
     * keyPkno 密钥Pkno
     */
    private String keyPkno;
    /**
     * A String with no default, so its states are whatever text callers compare against, and it
     * stays null until assigned.
     */
    private String useFlag;
    /**
     * auitState :申请状态
     */
    private String auitState;
    /**
     * phone:界面展示电话
     */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuitState() {
        return auitState;
    }

    public void setAuitState(String auitState) {
        this.auitState = auitState;
    }

    public String getKeyPkno() {
        return keyPkno;
    }

    public void setKeyPkno(String keyPkno) {
        this.keyPkno = keyPkno;
    }

    public String getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }
}
