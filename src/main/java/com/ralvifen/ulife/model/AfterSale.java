/*
 * Plain record of one after-sale service entry, holding its status, service number and key, and
 * the product's name, spec description and image, all as strings with getters and setters and no
 * checks.
 */
package com.ralvifen.ulife.model;

/**
 * 售后的实体类
 */
public class AfterSale {
    /**
     * A raw string; no allowed values are defined or checked here.
     */
    private String status;
    private String goodName;
    private String afterSaleServiceNo;
    private String speDesc;
    private String goodImg;
    private String afterSaleServicePkno;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getAfterSaleServiceNo() {
        return afterSaleServiceNo;
    }

    public void setAfterSaleServiceNo(String afterSaleServiceNo) {
        this.afterSaleServiceNo = afterSaleServiceNo;
    }

    public String getSpeDesc() {
        return speDesc;
    }

    public void setSpeDesc(String speDesc) {
        this.speDesc = speDesc;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public void setGoodImg(String goodImg) {
        this.goodImg = goodImg;
    }

    public String getAfterSaleServicePkno() {
        return afterSaleServicePkno;
    }

    public void setAfterSaleServicePkno(String afterSaleServicePkno) {
        this.afterSaleServicePkno = afterSaleServicePkno;
    }
}
