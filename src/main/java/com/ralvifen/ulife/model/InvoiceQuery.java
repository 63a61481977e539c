/*
 * Holds the result of an invoice query as text: record count, price, tips, seller name, content
 * and paid order identifiers, each a String that stays null until set. Only plain accessors exist,
 * with no parsing or checking.
 */
package com.ralvifen.ulife.model;

public class InvoiceQuery {
    /**
     * Count and price arrive as text, so numeric use needs parsing and a plan for null.
     */
    private String recordCount;
    private String invoicePrice;
    private String tips;
    /**
     * A single String; if it carries several identifiers, splitting them is left to the code that
     * reads it.
     */
    private String payOrderIds;
    private String invoiceContent;
    private String sellerName;

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoicePrice() {
        return invoicePrice;
    }

    public void setInvoicePrice(String invoicePrice) {
        this.invoicePrice = invoicePrice;
    }

    public String getPayOrderIds() {
        return payOrderIds;
    }

    public void setPayOrderIds(String payOrderIds) {
        this.payOrderIds = payOrderIds;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
