/*
 * Carries one house listing as plain fields: identifiers, descriptive text, a contact number, map
 * coordinates, an outside link, a sale code and an array of image addresses. Every field is a
 * String or String array that stays null until set, and the class implements Serializable so it
 * can pass whole through Java serialization. Accessors neither check nor convert values.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class HouseInfo implements Serializable {

    /**
     * Coordinates are kept as text, so anything plotting them must parse both strings and cope
     * with null or malformed values itself.
     */
    private String latitude;
    private String outUrl;
    private String housePkno;
    private String longitude;
    private String mobileNum;
    private String houseRemark;
    private String houseDesc;
    private String houseName;
    /**
     * Year and number are strings as well, so sorting or comparing them numerically needs parsing
     * first.
     */
    private String houseYear;
    private String houseNum;
    private String houseType;
    private String houseAddress;
    private String[] imgUrls;

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    /**
     * Declared after its accessors; field position has no effect at runtime.
     */
    private String saleCode;

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getHouseYear() {
        return houseYear;
    }

    public void setHouseYear(String houseYear) {
        this.houseYear = houseYear;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into its slots changes this object;
     * the setter likewise keeps the caller's array.
     */
    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHousePkno() {
        return housePkno;
    }

    public void setHousePkno(String housePkno) {
        this.housePkno = housePkno;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getHouseRemark() {
        return houseRemark;
    }

    public void setHouseRemark(String houseRemark) {
        this.houseRemark = houseRemark;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getHouseDesc() {
        return houseDesc;
    }

    public void setHouseDesc(String houseDesc) {
        this.houseDesc = houseDesc;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

}
