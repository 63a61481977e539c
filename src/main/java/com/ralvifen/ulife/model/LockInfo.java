/*
 * Serializable holder for one door lock's device code and display name, both plain strings stored
 * and returned as given, null until set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A D-Power door lock.
 */
public class LockInfo implements Serializable {
    private String deviceCode;
    private String showName;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

}
