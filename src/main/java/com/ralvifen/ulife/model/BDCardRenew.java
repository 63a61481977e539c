/*
 * Data for renewing a parking package for one plate. It holds the package's id, name, type code,
 * type name, monthly price, receiving unit, tips and week-interval text, plus renewMonthCountMax,
 * the current renewal start time, the end time and the parking lot name. Only getters and setters
 * exist; no price or date arithmetic happens here.
 */
package com.ralvifen.ulife.model;

import java.util.Date;

public class BDCardRenew {
    private String id;
    private String packageName;
    private String packageType;
    private String tips;
    /**
     * Price kept as a string, so any arithmetic must parse it first.
     */
    private String monthPrice;
    private String receivingUnit;
    private String packageWeekIntervalesStr;
    /**
     * Boxed Integer, so it can be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer renewMonthCountMax;
    private String packageTypeName;
    /**
     * java.util.Date is mutable, and the getter returns the stored reference, so changing a
     * returned Date changes this object's value; the same applies to endTime.
     */
    private Date currentRenewStartTime;
    private String plate;
    private Date endTime;
    private String parkinglotName;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Date getCurrentRenewStartTime() {
        return currentRenewStartTime;
    }

    public void setCurrentRenewStartTime(Date currentRenewStartTime) {
        this.currentRenewStartTime = currentRenewStartTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getParkinglotName() {
        return parkinglotName;
    }

    public void setParkinglotName(String parkinglotName) {
        this.parkinglotName = parkinglotName;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public String getReceivingUnit() {
        return receivingUnit;
    }

    public void setReceivingUnit(String receivingUnit) {
        this.receivingUnit = receivingUnit;
    }

    public String getPackageWeekIntervalesStr() {
        return packageWeekIntervalesStr;
    }

    public void setPackageWeekIntervalesStr(String packageWeekIntervalesStr) {
        this.packageWeekIntervalesStr = packageWeekIntervalesStr;
    }

    public Integer getRenewMonthCountMax() {
        return renewMonthCountMax;
    }

    public void setRenewMonthCountMax(Integer renewMonthCountMax) {
        this.renewMonthCountMax = renewMonthCountMax;
    }

    public String getPackageTypeName() {
        return packageTypeName;
    }

    public void setPackageTypeName(String packageTypeName) {
        this.packageTypeName = packageTypeName;
    }
}
