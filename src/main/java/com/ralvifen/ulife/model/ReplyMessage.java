/*
 * Holds one reply in a feedback conversation as plain fields with getters and setters and no logic
 * of its own. Images arrive in two separate forms, a String array and a single String, and nothing
 * here keeps them in step. An int layout type is tagged with the two LayoutType constants so
 * compile-time checks can flag other values where the annotation is used.
 */
package com.ralvifen.ulife.model;

import android.support.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReplyMessage implements Serializable{
    private String replyRole;//回复角色
    private String replyContent;//回复内容
    private String feedbackPkno;//主键
    private String replyTime;//回复时间
    private String memberPk;//回复人主键

    /**
     * The setter stores and the getter returns the same array reference, so later edits to the
     * caller's array show up here.
     */
    private String[] imgsUrl;//网络图片

    public String getMemberPk() {
        return memberPk;
    }

    public void setMemberPk(String memberPk) {
        this.memberPk = memberPk;
    }

    public String getReplyRole() {
        return replyRole;
    }

    public void setReplyRole(String replyRole) {
        this.replyRole = replyRole;
    }

    public String getFeedbackPkno() {
        return feedbackPkno;
    }

    public void setFeedbackPkno(String feedbackPkno) {
        this.feedbackPkno = feedbackPkno;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String[] getImgsUrl() {
        return imgsUrl;
    }

    public void setImgsUrl(String[] imgsUrl) {
        this.imgsUrl = imgsUrl;
    }

    public String getImgsJsonStr() {
        return imgsJsonStr;
    }

    public void setImgsJsonStr(String imgsJsonStr) {
        this.imgsJsonStr = imgsJsonStr;
    }

    /**
     * Separate from imgsUrl; setting one leaves the other unchanged.
     */
    private String imgsJsonStr;//回复中的图片

    public int getMLayoutType() {
        return mLayoutType;
    }

    public void setMLayoutType(int mLayoutType) {
        this.mLayoutType = mLayoutType;
    }

    /**
     * Defaults to 0, which equals PROPERTY, until setMLayoutType is called; the setter stores any
     * int as given without checking it.
     */
    private int mLayoutType;


    /**
     * SOURCE retention keeps this annotation only for compile-time and lint checks, so at run time
     * the field is just a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MINE,PROPERTY})
    public @interface LayoutType{}

    public static final int MINE = 1;
    public static final int PROPERTY = 0;


}
