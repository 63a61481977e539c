package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Audit state of a bound house or tenant; code is AUDITED, NOTAUDIT, UNBIND or REJECTED.
 */
public class AuditState implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
