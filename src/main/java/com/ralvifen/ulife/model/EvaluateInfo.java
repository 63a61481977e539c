/*
 * Carries one evaluation as a serializable bean whose accessors store and return values unchanged.
 * It references a member and a repair record and holds three rankings, a review text and an image
 * string.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * 物业评价信息
 */
@SuppressWarnings("serial")
public class EvaluateInfo implements Serializable {

    private String membersPkno;
    private String repairPkno;
    /**
     * The three rankings are Strings, not numbers, and no range or format is enforced here, so any
     * score arithmetic must parse them first.
     */
    private String responseRanking;
    private String mannerRanking;
    private String qualityRanking;
    private String review;
    /**
     * This is kept as one String, and the class never splits or parses it into separate images.
     */
    private String imgsJsonStr;

    public String getMembersPkno() {
        return membersPkno;
    }

    public void setMembersPkno(String membersPkno) {
        this.membersPkno = membersPkno;
    }

    public String getRepairPkno() {
        return repairPkno;
    }

    public void setRepairPkno(String repairPkno) {
        this.repairPkno = repairPkno;
    }

    public String getResponseRanking() {
        return responseRanking;
    }

    public void setResponseRanking(String responseRanking) {
        this.responseRanking = responseRanking;
    }

    public String getMannerRanking() {
        return mannerRanking;
    }

    public void setMannerRanking(String mannerRanking) {
        this.mannerRanking = mannerRanking;
    }

    public String getQualityRanking() {
        return qualityRanking;
    }

    public void setQualityRanking(String qualityRanking) {
        this.qualityRanking = qualityRanking;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getImgsJsonStr() {
        return imgsJsonStr;
    }

    public void setImgsJsonStr(String imgsJsonStr) {
        this.imgsJsonStr = imgsJsonStr;
    }
}
