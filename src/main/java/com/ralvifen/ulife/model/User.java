/*
 * Holds the signed-in member's profile and session data, all as strings. These cover several
 * identifiers (membersPkno, userId, loginName, unifiedCustomerId), display fields (realName,
 * nickName, headimageurl, phone), an accessToken, and appVersion with appUrl. No field is checked
 * against or derived from another, so keeping them consistent is up to the code that sets them.
 * Because the class is Serializable, a whole instance, accessToken included, can be written out
 * and read back.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * The logged-in member.
 */
public class User implements Serializable {
    /**
     * membersPkno, userId, loginName and unifiedCustomerId are four distinct fields. Setting one
     * never fills in the others.
     */
    private String membersPkno;
    private String userId;
    private String loginName;
    private String phone;
    private String realName;
    private String nickName;
    private String headimageurl;
    /**
     * accessToken is an ordinary field, carried along whenever the whole object is serialized.
     */
    private String accessToken;
    private String unifiedCustomerId;
    /**
     * appVersion and appUrl are stored on the user object as given; nothing here compares the
     * version with anything.
     */
    private String appVersion;
    private String appUrl;

    public String getMembersPkno() {
        return membersPkno;
    }

    public void setMembersPkno(String membersPkno) {
        this.membersPkno = membersPkno;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUnifiedCustomerId() {
        return unifiedCustomerId;
    }

    public void setUnifiedCustomerId(String unifiedCustomerId) {
        this.unifiedCustomerId = unifiedCustomerId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

}
