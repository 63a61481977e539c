/*
 * Holds share data as four fields, a flag, an expiry time, a project path and a QR code URL, each
 * read and written through plain accessors.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * A Boolean object rather than boolean, so it can be null; unboxing a null value into a
     * boolean throws NullPointerException.
     */
    private Boolean flag;
    private String expiretime;
    private String projectPath;
    private String qrUrl;

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public String getProjectPath() {
        return projectPath;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }
}
