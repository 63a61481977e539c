/*
 * Carries one parking card's data as plain mutable fields with no logic between them. Every field
 * except resId is a String that stays null until its setter runs. Nothing here checks, converts or
 * links one field to another. Because the class is Serializable, a whole instance can be written
 * out and read back through Java serialization.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A parking card of the car park, with what the card list shows.
 */
public class ParkingLotInfo implements Serializable {
    private String id;
    private String cardId;
    private String cardType;
    /**
     * cardTypeCode and typeCode are separate fields: setting one never changes the other, so code
     * that needs both must set both.
     */
    private String cardTypeCode;
    private String typeCode;
    /**
     * supplier, carNo, parkCode and parkName are free text; no format or length is enforced here.
     */
    private String supplier;
    private String carNo;
    private String parkCode;
    private String parkName;
    /**
     * startDate and endDate are kept as text. Any comparison or date arithmetic must parse them
     * first, because this class does no parsing.
     */
    private String startDate;
    private String endDate;
    private String cardName;
    private String cardStatus;
    /**
     * vipOrMonth and codeOrTime are plain strings, so this class accepts any value, including
     * null.
     */
    private String vipOrMonth;
    private String codeOrTime;
    /**
     * resId is the only primitive field, so an instance whose setter was never called reads 0 here
     * rather than null.
     */
    private int resId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getVipOrMonth() {
        return vipOrMonth;
    }

    public void setVipOrMonth(String vipOrMonth) {
        this.vipOrMonth = vipOrMonth;
    }

    public String getCodeOrTime() {
        return codeOrTime;
    }

    public void setCodeOrTime(String codeOrTime) {
        this.codeOrTime = codeOrTime;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

}
