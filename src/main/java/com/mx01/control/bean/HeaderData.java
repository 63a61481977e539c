/*
 * Request header content that RetrofitUtil serializes with fastjson and sends under the header
 * name "header" on every API call, provided InitData.headerData is set. It carries app, language,
 * system, brand, system version and rId values, plus a nested token object.
 */
package com.mx01.control.bean;

/**
 * 每个接口请求都带的请求头信息（应用、语言、系统、设备和用户令牌）
 */
public class HeaderData {
    private String app;
    private String language;
    private String os;
    private String brand;
    private String osVersion;
    private String rId;
    private HeaderToken headerToken;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getRId() {
        return rId;
    }

    public void setRId(String rId) {
        this.rId = rId;
    }

    public HeaderToken getHeaderToken() {
        return headerToken;
    }

    public void setHeaderToken(HeaderToken headerToken) {
        this.headerToken = headerToken;
    }

    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * HeaderData. It pairs the user's token with the user name.
     */
    public class HeaderToken {
        private String token;
        private String userName;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
