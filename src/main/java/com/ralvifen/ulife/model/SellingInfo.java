/*
 * Carries one product listing as seven String fields with matching getters and setters and no
 * other logic. Serializable lets an instance pass whole through Java serialization, which works
 * because every field is a String.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class SellingInfo implements Serializable {
    private String goodPkno;//商品ID号
    private String imgCart;//商品图片地址
    private String goodName;//商品名称
    private String simpleDesc;//商品描述
    /**
     * Both prices are kept as text exactly as supplied; nothing here parses or formats them, so
     * sums or comparisons need the caller to parse first, and null is allowed.
     */
    private String marketPriceForShow;//市场价
    private String discountPriceForShow;//优惠价
    /**
     * Held as an unchecked String; no URL parsing happens here.
     */
    private String url;//商品地址

    public String getGoodPkno() {
        return goodPkno;
    }

    public void setGoodPkno(String goodPkno) {
        this.goodPkno = goodPkno;
    }

    public String getImgCart() {
        return imgCart;
    }

    public void setImgCart(String imgCart) {
        this.imgCart = imgCart;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }

    public String getMarketPriceForShow() {
        return marketPriceForShow;
    }

    public void setMarketPriceForShow(String marketPriceForShow) {
        this.marketPriceForShow = marketPriceForShow;
    }

    public String getDiscountPriceForShow() {
        return discountPriceForShow;
    }

    public void setDiscountPriceForShow(String discountPriceForShow) {
        this.discountPriceForShow = discountPriceForShow;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
