/*
 * Records one change to a coin balance, with its reason, time, amount of change and resulting
 * balance, all as Strings behind getters and setters.
 */
package com.ralvifen.ulife.model;

/**
 * 电子币
 */
public class UbitInfo {
    private String changeFor;
    private String changeTime;
    /**
     * Both the change and the balance are text, so any arithmetic first needs parsing by the
     * caller, and any sign stays as given.
     */
    private String coinsChange;
    private String currentUbit;

    public String getChangeFor() {
        return changeFor;
    }

    public void setChangeFor(String changeFor) {
        this.changeFor = changeFor;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getCoinsChange() {
        return coinsChange;
    }

    public void setCoinsChange(String coinsChange) {
        this.coinsChange = coinsChange;
    }

    public String getCurrentUbit() {
        return currentUbit;
    }

    public void setCurrentUbit(String currentUbit) {
        this.currentUbit = currentUbit;
    }
}
