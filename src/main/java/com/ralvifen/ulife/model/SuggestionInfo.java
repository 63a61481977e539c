/*
 * Carries one feedback record as nineteen String fields with getters and setters and no logic.
 * Several fields overlap, such as three image fields and the two keys membersPkno and
 * ownermemPkno, and the class keeps none of them in step with another. The explicit no-arg
 * constructor leaves every field null, so callers must expect null from any getter.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * 建议信息
 */
public class SuggestionInfo implements Serializable {
    /**
     * The state and its description are both free Strings; changing one does not update the other.
     */
    private String stateDesc;//状态描述
    private String state;//状态
    /**
     * image, imageArray and imgsJsonStr are independent Strings; no setter copies a value into the
     * others.
     */
    private String image;//访问图片
    private String imageArray;//访问外部图片
    private String feedbackAddress;//地址
    private String buildingPkno;
    private String describeContent;//描述内容
    private String ownerName;//业主姓名
    /**
     * Plain text as supplied; no date parsing happens here, so ordering records by time needs the
     * caller to parse this first.
     */
    private String inputTime;//提交时间
    private String ownerPhone;//电话号码
    /**
     * Held as a String, not a boolean, so callers compare text; it is null until set.
     */
    private String isdeleteFlag;//是否删除
    private String feedbackNo;//反馈编号
    /**
     * Reached through getTCode and setTCode, with a capital T in the method names.
     */
    private String tCode;
    private String feedbackPkno;//主键
    private String companyPkno;//公司PKNO
    private String membersPkno;//MEMBER主键
    private String imgsJsonStr;//JSON数据

    public String getOwnermemPkno() {
        return ownermemPkno;
    }

    public void setOwnermemPkno(String ownermemPkno) {
        this.ownermemPkno = ownermemPkno;
    }

    /**
     * Kept apart from membersPkno; setting one leaves the other as it was.
     */
    private String ownermemPkno;//建议回复用的属性

    public String getFeedbackChannel() {
        return feedbackChannel;
    }

    public void setFeedbackChannel(String feedbackChannel) {
        this.feedbackChannel = feedbackChannel;
    }

    private String feedbackChannel;//反馈渠道


    public String getFeedbackNo() {
        return feedbackNo;
    }

    public void setFeedbackNo(String feedbackNo) {
        this.feedbackNo = feedbackNo;
    }

    public SuggestionInfo() {
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getDescribeContent() {
        return describeContent;
    }

    public void setDescribeContent(String describeContent) {
        this.describeContent = describeContent;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getImageArray() {
        return imageArray;
    }

    public void setImageArray(String imageArray) {
        this.imageArray = imageArray;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getIsdeleteFlag() {
        return isdeleteFlag;
    }

    public void setIsdeleteFlag(String isdeleteFlag) {
        this.isdeleteFlag = isdeleteFlag;
    }

    public String getFeedbackAddress() {
        return feedbackAddress;
    }

    public void setFeedbackAddress(String feedbackAddress) {
        this.feedbackAddress = feedbackAddress;
    }

    public String getBuildingPkno() {
        return buildingPkno;
    }

    public void setBuildingPkno(String buildingPkno) {
        this.buildingPkno = buildingPkno;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getTCode() {
        return tCode;
    }

    public void setTCode(String tCode) {
        this.tCode = tCode;
    }

    public String getFeedbackPkno() {
        return feedbackPkno;
    }

    public void setFeedbackPkno(String feedbackPkno) {
        this.feedbackPkno = feedbackPkno;
    }

    public String getMembersPkno() {
        return membersPkno;
    }

    public void setMembersPkno(String membersPkno) {
        this.membersPkno = membersPkno;
    }

    public String getCompanyPkno() {
        return companyPkno;
    }

    public void setCompanyPkno(String companyPkno) {
        this.companyPkno = companyPkno;
    }

    public String getImgsJsonStr() {
        return imgsJsonStr;
    }

    public void setImgsJsonStr(String imgsJsonStr) {
        this.imgsJsonStr = imgsJsonStr;
    }
}
