/*
 * Holds six String fields for a bonus record: a type and a transaction type code, a bonus amount,
 * current and total bonus values and an input time. Because all of them are text left null until
 * set, any arithmetic, ordering or date handling must first parse them and deal with missing
 * values. Nothing runs beyond plain get and set.
 */
package com.ralvifen.ulife.model;

public class IntegralInfo {
    private String currentBonus;
    private String type;
    private String bonusNum;
    private String inputTime;
    private String transtypeCode;
    private String totalBonus;

    public String getCurrentBonus() {
        return currentBonus;
    }

    public void setCurrentBonus(String currentBonus) {
        this.currentBonus = currentBonus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTranstypeCode() {
        return transtypeCode;
    }

    public void setTranstypeCode(String transtypeCode) {
        this.transtypeCode = transtypeCode;
    }

    public String getBonusNum() {
        return bonusNum;
    }

    public void setBonusNum(String bonusNum) {
        this.bonusNum = bonusNum;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getTotalBonus() {
        return totalBonus;
    }

    public void setTotalBonus(String totalBonus) {
        this.totalBonus = totalBonus;
    }
}
