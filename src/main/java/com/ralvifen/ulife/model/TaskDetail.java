/*
 * Gathers one work order's data into a single object: two identifiers, display text, two optional
 * ratings with their comments, two button flags, and four lists. The lists hold images, the
 * available actions, progress steps as Trace, and replies as ChatInfo. Lists are held by reference
 * and stay null until set, and nothing here sorts or filters them. The nested Action type pairs an
 * operateCode with btnValue text.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * A work order (repair or complaint) with its steps, replies and actions.
 */
public class TaskDetail implements Serializable {
    /**
     * orderId and orderNo are two separate identifiers. Neither is derived from the other, so both
     * must be set when both are needed.
     */
    private String orderId;
    private String orderNo;
    private String content;
    /**
     * clientStatus and timeoutFlag are free strings; the values they may take are not listed here.
     */
    private String clientStatus;
    private String timeoutFlag;
    /**
     * classifyName and subClassifyName are stored as names only, with no code kept beside them.
     */
    private String classifyName;
    private String subClassifyName;
    /**
     * standardHoursStr and createDateFormat are already-formatted text, so no numeric hours or
     * date object is available to compute with.
     */
    private String standardHoursStr;
    private String createDateFormat;
    private String place;
    private String reporter;
    private String phone;
    /**
     * commentRanking is an Integer rather than an int, so it can be null when no rating exists.
     * Unboxing a null into an int throws NullPointerException.
     */
    private Integer commentRanking;
    private String commentContent;
    /**
     * internalCommentRanking has the same null rule as commentRanking and is kept separately from
     * it, with its own comment text.
     */
    private Integer internalCommentRanking;
    private String internalCommentContent;
    /**
     * Both button flags are strings, not booleans, so a caller compares each one to an expected
     * string; a null flag equals nothing.
     */
    private String ownerReplyBtnFlag;
    private String internalMessageBtnFlag;
    /**
     * imageList holds image references as plain strings, in the order they were set.
     */
    private List<String> imageList;
    /**
     * Each operateList entry is the nested Action type, whose operateCode is kept apart from its
     * btnValue label.
     */
    private List<Action> operateList;
    /**
     * orderRecordList holds Trace steps and replyList holds ChatInfo entries. Both are kept in the
     * order given, since nothing here reorders them.
     */
    private List<Trace> orderRecordList;
    private List<ChatInfo> replyList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public String getTimeoutFlag() {
        return timeoutFlag;
    }

    public void setTimeoutFlag(String timeoutFlag) {
        this.timeoutFlag = timeoutFlag;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getSubClassifyName() {
        return subClassifyName;
    }

    public void setSubClassifyName(String subClassifyName) {
        this.subClassifyName = subClassifyName;
    }

    public String getStandardHoursStr() {
        return standardHoursStr;
    }

    public void setStandardHoursStr(String standardHoursStr) {
        this.standardHoursStr = standardHoursStr;
    }

    public String getCreateDateFormat() {
        return createDateFormat;
    }

    public void setCreateDateFormat(String createDateFormat) {
        this.createDateFormat = createDateFormat;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getCommentRanking() {
        return commentRanking;
    }

    public void setCommentRanking(Integer commentRanking) {
        this.commentRanking = commentRanking;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public Integer getInternalCommentRanking() {
        return internalCommentRanking;
    }

    public void setInternalCommentRanking(Integer internalCommentRanking) {
        this.internalCommentRanking = internalCommentRanking;
    }

    public String getInternalCommentContent() {
        return internalCommentContent;
    }

    public void setInternalCommentContent(String internalCommentContent) {
        this.internalCommentContent = internalCommentContent;
    }

    public String getOwnerReplyBtnFlag() {
        return ownerReplyBtnFlag;
    }

    public void setOwnerReplyBtnFlag(String ownerReplyBtnFlag) {
        this.ownerReplyBtnFlag = ownerReplyBtnFlag;
    }

    public String getInternalMessageBtnFlag() {
        return internalMessageBtnFlag;
    }

    public void setInternalMessageBtnFlag(String internalMessageBtnFlag) {
        this.internalMessageBtnFlag = internalMessageBtnFlag;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<Action> getOperateList() {
        return operateList;
    }

    public void setOperateList(List<Action> operateList) {
        this.operateList = operateList;
    }

    public List<Trace> getOrderRecordList() {
        return orderRecordList;
    }

    public void setOrderRecordList(List<Trace> orderRecordList) {
        this.orderRecordList = orderRecordList;
    }

    public List<ChatInfo> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ChatInfo> replyList) {
        this.replyList = replyList;
    }

    /**
     * An action the owner can take on the work order.
     */
    public static class Action implements Serializable {
        /**
         * operateCode and btnValue are independent strings: changing the button text leaves the
         * code unchanged.
         */
        private String operateCode;
        private String btnValue;

        public String getOperateCode() {
            return operateCode;
        }

        public void setOperateCode(String operateCode) {
            this.operateCode = operateCode;
        }

        public String getBtnValue() {
            return btnValue;
        }

        public void setBtnValue(String btnValue) {
            this.btnValue = btnValue;
        }

    }

}
