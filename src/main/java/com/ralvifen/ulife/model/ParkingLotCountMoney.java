/*
 * Pairs a money string with a typeCode string. Both start null, change only through their setters
 * and are never parsed, so the amount reaches callers as text.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Monthly fee of a parking card type.
 */
public class ParkingLotCountMoney implements Serializable {
    private String money;
    private String typeCode;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

}
