/*
 * Serializable holder for the invoice state of a property fee: a numeric status code with its two
 * description texts, the invoice title and month, the amount that can be invoiced, and an email
 * and address. Values are stored and returned as given.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Property fee invoice; invoiceStatus 0 none, 1 applied, 2 and 3 issued, 4 and 5 failed.
 */
public class InvoiceDetail implements Serializable {
    /**
     * Primitive int, so an unset status reads as 0, the same value the status list gives for no
     * invoice.
     */
    private int invoiceStatus;
    private String invoiceStatusDesc;
    private String invoiceStatusDescDetail;
    private String title;
    private String month;
    /**
     * A primitive float, so it reads 0.0 until set and can never be null. It holds the amount as a
     * binary float, not a decimal.
     */
    private float canInvoiceMoney;
    private String email;
    private String address;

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

    public String getInvoiceStatusDescDetail() {
        return invoiceStatusDescDetail;
    }

    public void setInvoiceStatusDescDetail(String invoiceStatusDescDetail) {
        this.invoiceStatusDescDetail = invoiceStatusDescDetail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public float getCanInvoiceMoney() {
        return canInvoiceMoney;
    }

    public void setCanInvoiceMoney(float canInvoiceMoney) {
        this.canInvoiceMoney = canInvoiceMoney;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
