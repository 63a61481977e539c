/*
 * Carries one after-sale service order: its state, the goods it concerns, the amounts and reason
 * applied for, attached files, and a timeline of steps. Every field that is not a list is a
 * String, including counts and price, and each field stays null until its setter runs. The setters
 * store what they are given, lists included, with no copy and no check, so fileList and eventLogs
 * are the very lists passed in.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * After-sale service order as the mall's after-sale detail returns it; the isShow*Btn flags are "yes"/"no".
 */
public class AfterSaleDetail implements Serializable {
    private String afterSaleServiceNo;
    private String status;
    private String logisticNo;
    /**
     * Each isShow*Btn flag is a string, so a test must compare with "yes" using equals; a null
     * flag, as when the field was never set, matches neither "yes" nor "no".
     */
    private String isShowCancelBtn;
    private String isShowLogistcBtn;
    private String isShowReturnMoneyBtn;
    private String isShowUpdateBtn;
    private String goodImg;
    private String goodName;
    private String speDesc;
    /**
     * price, applyNum and buyNum are kept as text, so any arithmetic on them needs parsing first,
     * and parsing throws NumberFormatException on empty or non-numeric text.
     */
    private String price;
    private String serviceType;
    private String applyNum;
    private String applyReason;
    private String buyNum;
    /**
     * Both lists stay null until set and are never replaced by empty lists here, so callers must
     * handle null before iterating.
     */
    private List<String> fileList;
    /**
     * EventLogs is a static nested class, so it serializes with no reference to an enclosing
     * AfterSaleDetail; serializing the detail also needs the list objects holding the steps and
     * files to be serializable.
     */
    private List<EventLogs> eventLogs;

    public String getAfterSaleServiceNo() {
        return afterSaleServiceNo;
    }

    public void setAfterSaleServiceNo(String afterSaleServiceNo) {
        this.afterSaleServiceNo = afterSaleServiceNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getIsShowCancelBtn() {
        return isShowCancelBtn;
    }

    public void setIsShowCancelBtn(String isShowCancelBtn) {
        this.isShowCancelBtn = isShowCancelBtn;
    }

    public String getIsShowLogistcBtn() {
        return isShowLogistcBtn;
    }

    public void setIsShowLogistcBtn(String isShowLogistcBtn) {
        this.isShowLogistcBtn = isShowLogistcBtn;
    }

    public String getIsShowReturnMoneyBtn() {
        return isShowReturnMoneyBtn;
    }

    public void setIsShowReturnMoneyBtn(String isShowReturnMoneyBtn) {
        this.isShowReturnMoneyBtn = isShowReturnMoneyBtn;
    }

    public String getIsShowUpdateBtn() {
        return isShowUpdateBtn;
    }

    public void setIsShowUpdateBtn(String isShowUpdateBtn) {
        this.isShowUpdateBtn = isShowUpdateBtn;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public void setGoodImg(String goodImg) {
        this.goodImg = goodImg;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getSpeDesc() {
        return speDesc;
    }

    public void setSpeDesc(String speDesc) {
        this.speDesc = speDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object's state.
     */
    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public List<EventLogs> getEventLogs() {
        return eventLogs;
    }

    public void setEventLogs(List<EventLogs> eventLogs) {
        this.eventLogs = eventLogs;
    }

    /**
     * One step of the after-sale flow.
     */
    public static class EventLogs implements Serializable {
        /**
         * optionTime is kept as plain text with no parsed date, so this class gives no order of
         * steps beyond their place in eventLogs.
         */
        private String customTip;
        private String optionTime;

        public String getCustomTip() {
            return customTip;
        }

        public void setCustomTip(String customTip) {
            this.customTip = customTip;
        }

        public String getOptionTime() {
            return optionTime;
        }

        public void setOptionTime(String optionTime) {
            this.optionTime = optionTime;
        }

    }

}
