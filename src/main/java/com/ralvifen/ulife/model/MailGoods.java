/*
 * Models one page of goods: a total page count and a list of GoodsPo entries, each wrapping a
 * GoodsVo with the goods data plus display fields such as a top flag, category identifier,
 * background picture and outside link. GoodsVo in turn holds a list of CouponInfo entries. The
 * fastjson JSONField annotation renames one field so that the JSON key couponInfoDtoList fills the
 * coupons list, while every other field uses its plain name. All three nested classes are static,
 * so a mapper can construct them without an outer instance.
 */
package com.ralvifen.ulife.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MailGoods {
    /**
     * A primitive, so it reads 0 when never set and cannot tell a missing count from a real zero.
     */
    private int totalPageNum;
    private List<GoodsPo> data;

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public List<GoodsPo> getData() {
        return data;
    }

    public void setData(List<GoodsPo> data) {
        this.data = data;
    }

    public static class GoodsPo {
        /**
         * A String flag, so testing it is a text comparison, and it is null when absent.
         */
        private String isTop;
        private GoodsVo goodsVo;
        private String platformCatePkno;
        private String bgPic;
        private String outUrl;

        public String getOutUrl() {
            return outUrl;
        }

        public void setOutUrl(String outUrl) {
            this.outUrl = outUrl;
        }

        public String getBgPic() {
            return bgPic;
        }

        public void setBgPic(String bgPic) {
            this.bgPic = bgPic;
        }

        public String getPlatformCatePkno() {
            return platformCatePkno;
        }

        public void setPlatformCatePkno(String platformCatePkno) {
            this.platformCatePkno = platformCatePkno;
        }

        public String getIsTop() {
            return isTop;
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }

        public GoodsVo getGoodsVo() {
            return goodsVo;
        }

        public void setGoodsVo(GoodsVo goodsVo) {
            this.goodsVo = goodsVo;
        }
    }

    public static class GoodsVo {
        private String goodName;
        private String salesNum;
        private String img;
        private String goodPkno;
        /**
         * Prices are doubles that read 0.0 when unset, so a missing price and a zero price look
         * the same; binary doubles also cannot hold most decimal amounts exactly, 0.1 for example,
         * so displayed sums may need rounding.
         */
        private double discountPrice;
        private String goodsDetailUrl;

        public String getGoodPkno() {
            return goodPkno;
        }

        public void setGoodPkno(String goodPkno) {
            this.goodPkno = goodPkno;
        }

        public List<CouponInfo> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponInfo> coupons) {
            this.coupons = coupons;
        }

        private double goodPrice;
        /**
         * fastjson reads and writes this field under the JSON key couponInfoDtoList, while Java
         * code reaches it through getCoupons and setCoupons; changing the key here changes which
         * input fills the list.
         */
        @JSONField(name = "couponInfoDtoList")
        private List<CouponInfo> coupons;

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getGoodPrice() {
            return goodPrice;
        }

        public void setGoodPrice(double goodPrice) {
            this.goodPrice = goodPrice;
        }

        public String getGoodsDetailUrl() {
            return goodsDetailUrl;
        }

        public void setGoodsDetailUrl(String goodsDetailUrl) {
            this.goodsDetailUrl = goodsDetailUrl;
        }


    }

    public static class CouponInfo {
        private String name;
        /**
         * All three coupon type fields are primitive ints that read 0 when not set, so 0 cannot be
         * told apart from a missing value.
         */
        private int couponType1;
        private int couponType2;
        private int couponType3;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCouponType1() {
            return couponType1;
        }

        public void setCouponType1(int couponType1) {
            this.couponType1 = couponType1;
        }

        public int getCouponType2() {
            return couponType2;
        }

        public void setCouponType2(int couponType2) {
            this.couponType2 = couponType2;
        }

        public int getCouponType3() {
            return couponType3;
        }

        public void setCouponType3(int couponType3) {
            this.couponType3 = couponType3;
        }
    }
}
