/*
 * Serializable bean for one day of sign-in rewards: an id, whether that day is signed, and an
 * optional nested WelfareDetail with the reward's title and description text.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * One day of the sign-in rewards.
 */
public class Welfare implements Serializable {
    private String id;
    /**
     * A primitive boolean, so a day read before being set counts as not signed.
     */
    private boolean isSign;
    /**
     * Null until set; callers must check it before reading title or des.
     */
    private WelfareDetail welfareDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors are named getIsSign and setIsSign, so bean tools that derive property names
     * from accessors see a property called isSign, not sign.
     */
    public boolean getIsSign() {
        return isSign;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    public WelfareDetail getWelfareDetail() {
        return welfareDetail;
    }

    public void setWelfareDetail(WelfareDetail welfareDetail) {
        this.welfareDetail = welfareDetail;
    }

    /**
     * The reward of the day.
     */
    public static class WelfareDetail implements Serializable {
        private String des;
        private String title;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
