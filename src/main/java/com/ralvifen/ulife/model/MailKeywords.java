/*
 * Holds two String lists named for personal and hot searches, each stored and returned as given
 * and null until set.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class MailKeywords {
    private List<String> mySearchGoods;
    private List<String> hotSearchGoods;

    public List<String> getMySearchGoods() {
        return mySearchGoods;
    }

    public void setMySearchGoods(List<String> mySearchGoods) {
        this.mySearchGoods = mySearchGoods;
    }

    public List<String> getHotSearchGoods() {
        return hotSearchGoods;
    }

    public void setHotSearchGoods(List<String> hotSearchGoods) {
        this.hotSearchGoods = hotSearchGoods;
    }
}
