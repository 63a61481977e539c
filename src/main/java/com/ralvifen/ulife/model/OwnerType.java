package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Owner type of a bound house or tenant; code "1" owner, "2" family member, "3" tenant.
 */
public class OwnerType implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
