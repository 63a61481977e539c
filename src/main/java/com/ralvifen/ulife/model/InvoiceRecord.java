/*
 * Serializable holder for one parking invoice and its line items. The record keeps title, time,
 * status code and status text, and itemList holds one InvoiceType per item covered. Values are
 * stored and returned as given, with no checks.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * A parking invoice with the items it covers; status "2" issued.
 */
public class InvoiceRecord implements Serializable {
    private String invoiceTitle;
    private String invoiceTime;
    private String statusDescription;
    /**
     * status is a String code and statusDescription is its text. The two are set separately, so
     * nothing here keeps them in step, and comparisons on status must use equals, not ==.
     */
    private String status;
    /**
     * Starts null until set, so loops over it must check for null.
     */
    private List<InvoiceType> itemList;

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceTime() {
        return invoiceTime;
    }

    public void setInvoiceTime(String invoiceTime) {
        this.invoiceTime = invoiceTime;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InvoiceType> getItemList() {
        return itemList;
    }

    public void setItemList(List<InvoiceType> itemList) {
        this.itemList = itemList;
    }

    /**
     * One item of an invoice.
     */
    public static class InvoiceType implements Serializable {
        private String itemName;
        private String invoiceTypeName;
        /**
         * The item price is text, so summing prices across itemList needs each one parsed first,
         * with null handled by the caller.
         */
        private String invoicePrice;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getInvoiceTypeName() {
            return invoiceTypeName;
        }

        public void setInvoiceTypeName(String invoiceTypeName) {
            this.invoiceTypeName = invoiceTypeName;
        }

        public String getInvoicePrice() {
            return invoicePrice;
        }

        public void setInvoicePrice(String invoicePrice) {
            this.invoicePrice = invoicePrice;
        }

    }

}
