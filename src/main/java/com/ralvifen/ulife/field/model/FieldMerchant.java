/*
 * Carries one merchant's display text and icon addresses as six string fields with plain getters
 * and setters and no checks, so any field left unset reads back as null. Unlike FieldHome it
 * declares no serialVersionUID, so Java derives one from the class shape, and adding or removing a
 * member changes that value and breaks reading older serialized copies.
 */
package com.ralvifen.ulife.field.model;

import java.io.Serializable;

/**
 * 品牌商户类模型
 */

public class FieldMerchant implements Serializable {
    private String categoryName; // 品牌分类
    private String merchantAddress; // 品牌地址
    private String merchantIcon; // 品牌小图标
    private String merchantName; // 商家名称
    private String categoryIcon; // 品牌类型图标
    private String merchantDetail; // 品牌详情

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getMerchantDetail() {
        return merchantDetail;
    }

    public void setMerchantDetail(String merchantDetail) {
        this.merchantDetail = merchantDetail;
    }
}
