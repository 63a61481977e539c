/*
 * Request body for user authorization. The account is fixed in the constructor and has no setter.
 */
package com.mx01.control.bean.reauest;

import com.mx01.control.base.BaseRequestEntity;

/**
 * 用户授权请求实体
 * ================================================
 */

public class ReqAuth extends BaseRequestEntity {
    private String account;

    public ReqAuth(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
