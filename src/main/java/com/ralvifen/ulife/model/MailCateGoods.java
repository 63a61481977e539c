package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of goods of a mall category.
 */
public class MailCateGoods implements Serializable {
    private List<MailGoods.GoodsVo> data;

    public List<MailGoods.GoodsVo> getData() {
        return data;
    }

    public void setData(List<MailGoods.GoodsVo> data) {
        this.data = data;
    }

}
