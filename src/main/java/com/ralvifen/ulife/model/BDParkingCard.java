/*
 * Describes one monthly card: plate, car park and package names, a status as a number and as
 * display text, card type and garage code, start and end strings, a week-interval text and tips.
 * The setters store values unchanged with no checks.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A monthly card of the BD car park; showStatus 0 to 5, cardType "02" for a fixed space.
 */
public class BDParkingCard implements Serializable {
    private String id;
    private String plate;
    private String parkinglotName;
    private String packageName;
    /**
     * showStatus is a boxed Integer and may be null; unboxing it, as in a switch or a comparison
     * with an int, throws NullPointerException when it is null, so check for null first.
     */
    private Integer showStatus;
    private String showStatusName;
    /**
     * cardType is text, so "02" and "2" are different values and the leading zero matters.
     */
    private String cardType;
    private String garageCode;
    /**
     * startTime and endTime are unparsed strings, and nothing here checks that the start comes
     * before the end.
     */
    private String startTime;
    private String endTime;
    private String packageWeekIntervalesStr;
    private String tips;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getParkinglotName() {
        return parkinglotName;
    }

    public void setParkinglotName(String parkinglotName) {
        this.parkinglotName = parkinglotName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the Integer as stored, null included, rather than a default.
     */
    public Integer getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(Integer showStatus) {
        this.showStatus = showStatus;
    }

    public String getShowStatusName() {
        return showStatusName;
    }

    public void setShowStatusName(String showStatusName) {
        this.showStatusName = showStatusName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getGarageCode() {
        return garageCode;
    }

    public void setGarageCode(String garageCode) {
        this.garageCode = garageCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPackageWeekIntervalesStr() {
        return packageWeekIntervalesStr;
    }

    public void setPackageWeekIntervalesStr(String packageWeekIntervalesStr) {
        this.packageWeekIntervalesStr = packageWeekIntervalesStr;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
