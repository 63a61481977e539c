/*
 * Holds two independent int amounts, bonusAmount and ubitAmount, behind plain getters and setters;
 * each starts at 0, and any int, even a negative one, is stored unchanged.
 */
package com.ralvifen.ulife.bonus.entities;

//U币明细
public class Bonus {

    private int bonusAmount;
    private int ubitAmount;

    public int getUbitAmount() {
        return ubitAmount;
    }

    public void setUbitAmount(int ubitAmount) {
        this.ubitAmount = ubitAmount;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }
}
