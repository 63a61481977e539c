/*
 * Serializable holder for one house listing: title, community, prices, room counts, floor, contact
 * number, descriptions and up to four picture strings. Every field is a String, even the numeric
 * ones. Each is stored and returned without checks, so all start null until set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A house for sale or rent.
 */
public class HouseRent implements Serializable {
    private String houseTitle;
    /**
     * inputTime is a String with no format enforced here, so callers parse it themselves.
     */
    private String inputTime;
    private String communityName;
    /**
     * price and monthPrice are separate fields; this class derives neither from the other, and
     * either may be null.
     */
    private String price;
    private String monthPrice;
    /**
     * Room, hall and toilet counts are strings, so code doing arithmetic or comparisons on them
     * must parse them and cope with null or non-numeric text.
     */
    private String houseNum;
    private String hallNum;
    private String toiletNum;
    private String floor;
    private String content;
    private String typeDesc;
    /**
     * housePhone is stored as text, which keeps leading zeros or a plus sign that a numeric type
     * would drop.
     */
    private String housePhone;
    private String houseDescribe;
    /**
     * Pictures use four fixed fields rather than a list, so a fifth picture has no slot. Code that
     * gathers them must read each field and skip the null ones.
     */
    private String descImage1;
    private String descImage2;
    private String descImage3;
    private String descImage4;

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getHallNum() {
        return hallNum;
    }

    public void setHallNum(String hallNum) {
        this.hallNum = hallNum;
    }

    public String getToiletNum() {
        return toiletNum;
    }

    public void setToiletNum(String toiletNum) {
        this.toiletNum = toiletNum;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getHousePhone() {
        return housePhone;
    }

    public void setHousePhone(String housePhone) {
        this.housePhone = housePhone;
    }

    public String getHouseDescribe() {
        return houseDescribe;
    }

    public void setHouseDescribe(String houseDescribe) {
        this.houseDescribe = houseDescribe;
    }

    public String getDescImage1() {
        return descImage1;
    }

    public void setDescImage1(String descImage1) {
        this.descImage1 = descImage1;
    }

    public String getDescImage2() {
        return descImage2;
    }

    public void setDescImage2(String descImage2) {
        this.descImage2 = descImage2;
    }

    public String getDescImage3() {
        return descImage3;
    }

    public void setDescImage3(String descImage3) {
        this.descImage3 = descImage3;
    }

    public String getDescImage4() {
        return descImage4;
    }

    public void setDescImage4(String descImage4) {
        this.descImage4 = descImage4;
    }

}
