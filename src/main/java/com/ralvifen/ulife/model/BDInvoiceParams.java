/*
 * Holds one invoice application: the idParams string, the total amount, the supplying, content and
 * applyDesc texts, and a numeric status with its own display text. The setters store values
 * unchanged with no checks.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Invoice application of the BD parking invoice screens; invoiceStatus 1 applied, 4 and 5 failed.
 */
public class BDInvoiceParams implements Serializable {
    private String idParams;
    /**
     * totalMoney is text, not a number, so it keeps whatever formatting it was set with.
     */
    private String totalMoney;
    private String supplying;
    private String content;
    private String applyDesc;
    /**
     * An int, so it reads 0 until setInvoiceStatus runs, and 0 is none of the documented 1, 4 and
     * 5; invoiceStatusDesc is separate text and is not derived from this number.
     */
    private int invoiceStatus;
    private String invoiceStatusDesc;

    public String getIdParams() {
        return idParams;
    }

    public void setIdParams(String idParams) {
        this.idParams = idParams;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getSupplying() {
        return supplying;
    }

    public void setSupplying(String supplying) {
        this.supplying = supplying;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public void setApplyDesc(String applyDesc) {
        this.applyDesc = applyDesc;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getInvoiceStatusDesc() {
        return invoiceStatusDesc;
    }

    public void setInvoiceStatusDesc(String invoiceStatusDesc) {
        this.invoiceStatusDesc = invoiceStatusDesc;
    }

}
