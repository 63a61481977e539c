package com.ralvifen.ulife.field.model;

import java.io.Serializable;

/**
 * A banner of a park's home page; jumpType 2 opens a category of the park, else jumpValue is a URL.
 */
public class FieldBanner implements Serializable {
    private String advertisingImg;
    private int jumpType;
    private String jumpValue;

    public String getAdvertisingImg() {
        return advertisingImg;
    }

    public void setAdvertisingImg(String advertisingImg) {
        this.advertisingImg = advertisingImg;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpValue() {
        return jumpValue;
    }

    public void setJumpValue(String jumpValue) {
        this.jumpValue = jumpValue;
    }

}
