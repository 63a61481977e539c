/*
 * Pairs a garage id with a garage code, two Strings held through getters and setters with no other
 * logic.
 */
package com.ralvifen.ulife.model;

public class SignGarage {

    public String getGarageCode() {
        return garageCode;
    }

    public void setGarageCode(String garageCode) {
        this.garageCode = garageCode;
    }

    public String getGarageId() {
        return garageId;
    }

    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }

    /**
     * Both fields start null and take any value given.
     */
    private String garageId;
    private String garageCode;
}
