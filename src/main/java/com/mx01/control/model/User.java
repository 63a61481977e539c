/*
 * Plain holder pairing a login name with an access token; neither is checked or encoded here.
 */
package com.mx01.control.model;

/**
 * 登录用户（网页链接参数用）
 */
public class User {
    private String loginName;
    private String accessToken;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
