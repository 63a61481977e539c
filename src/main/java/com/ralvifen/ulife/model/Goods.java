/*
 * Holds three price and count values, all as Strings, so sorting or summing them needs parsing
 * first. goodPrice is set and read separately from nowPrice.
 */
package com.ralvifen.ulife.model;

/**
 * nowPrice	商品价格
 * salesNum	以售卖的商品数量
 */

public class Goods {

    private String goodPrice;
    private String nowPrice;
    private String salesNum;

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }
}
