/*
 * Holds one product entry: an isTop flag, a bgPic value and an outUrl, with the goods data in a
 * nested GoodsVo. All values are Strings, including the flag and the prices, so the caller decides
 * how to interpret them.
 */
package com.ralvifen.ulife.model;

public class Product {
    /**
     * A String rather than a boolean, so any flag text is stored unchanged and the caller must
     * compare it against whatever value it expects.
     */
    private String isTop;
    private String bgPic;
    private String outUrl;
    private GoodsVo goodsVo;

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public GoodsVo getGoodsVo() {
        return goodsVo;
    }

    public void setGoodsVo(GoodsVo goodsVo) {
        this.goodsVo = goodsVo;
    }

    /**
     * A non-static inner class: each GoodsVo is bound to an enclosing Product and is created as
     * product.new GoodsVo(), so code that builds it reflectively must also supply that Product
     * instance.
     */
    public class GoodsVo {
        private String goodPkno;
        private String goodName;
        private String img;
        private String salesNum;
        /**
         * discountPrice and goodPrice are independent Strings; nothing here compares them or
         * derives one from the other.
         */
        private String discountPrice;
        private String goodPrice;

        public String getGoodPkno() {
            return goodPkno;
        }

        public void setGoodPkno(String goodPkno) {
            this.goodPkno = goodPkno;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getGoodPrice() {
            return goodPrice;
        }

        public void setGoodPrice(String goodPrice) {
            this.goodPrice = goodPrice;
        }
    }
}
