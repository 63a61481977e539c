/*
 * Serializable holder for one parking payment offered for invoicing: ids, parking lot and package
 * names, plate, period, pay time, two amounts and a boolean flag, all stored and returned as
 * given.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A parking payment that can be invoiced.
 */
public class ParkingInvoice implements Serializable {
    /**
     * itemId and payOrderId are separate strings; nothing here links one to the other.
     */
    private String itemId;
    private String payOrderId;
    private String parkinglotName;
    private String packageName;
    private String plate;
    /**
     * startTime, endTime and payTime are strings with no format check here.
     */
    private String startTime;
    private String endTime;
    private String payTime;
    /**
     * Both amounts are text, so any arithmetic between them needs parsing first. The caller must
     * handle a null or empty value.
     */
    private String payPrice;
    private String cannotInvoicePrice;
    /**
     * A primitive boolean, so it stays false until setIsCheck(true) is called. A record
     * deserialized without this value also stays false.
     */
    private boolean isCheck;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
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

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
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

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getCannotInvoicePrice() {
        return cannotInvoicePrice;
    }

    public void setCannotInvoicePrice(String cannotInvoicePrice) {
        this.cannotInvoicePrice = cannotInvoicePrice;
    }

    /**
     * The getter is named getIsCheck rather than isCheck, so under the JavaBeans naming rule the
     * property name is isCheck rather than check.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

}
