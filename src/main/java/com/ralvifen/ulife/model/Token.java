package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Reply of getToken: the token, the licence (its upgrade title and remark) and its status (PASS when agreed).
 */
public class Token implements Serializable {
    private String token;
    private LicenseInfo.License license;
    private String status;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LicenseInfo.License getLicense() {
        return license;
    }

    public void setLicense(LicenseInfo.License license) {
        this.license = license;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
