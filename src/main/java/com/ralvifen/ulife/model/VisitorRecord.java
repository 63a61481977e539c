/*
 * Groups visitor registration entries under one year-and-month label, with the same shape as the
 * payment grouping: a label string plus a list of nested Record entries. Each Record holds twelve
 * String fields covering visitor, vehicle, card, park, supplier and status values, all behind
 * plain getters and setters with no checks. Only the nested Record implements Serializable, so a
 * single entry can be serialized on its own while the outer grouping cannot.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

public class VisitorRecord {

    private String yearAndMonthDate;
    /**
     * The same list reference goes in and out; it is null until setYearAndMonthData is called, so
     * callers iterating it must check first.
     */
    private List<Record> yearAndMonthData;

    public String getYearAndMonthDate() {
        return yearAndMonthDate;
    }

    public void setYearAndMonthDate(String yearAndMonthDate) {
        this.yearAndMonthDate = yearAndMonthDate;
    }

    public List<Record> getYearAndMonthData() {
        return yearAndMonthData;
    }

    public void setYearAndMonthData(List<Record> yearAndMonthData) {
        this.yearAndMonthData = yearAndMonthData;
    }

    /**
     * Serialization requires every field to be serializable too. All fields are Strings today, so
     * any field of another type added later must also be Serializable.
     */
    public static class Record implements Serializable {
        /**
         * The fixed id keeps earlier serialized records readable after field changes, with new
         * fields read back as null.
         */
        private static final long serialVersionUID = -1201628380713562912L;

        private String businesserCode;
        private String carNo;
        private String cardNo;
        /**
         * Set separately from createTime; the class keeps no link between the two, so updating one
         * does not update the other.
         */
        private String createTimeMH;
        private String createTime;
        private String parkCode;
        /**
         * status and enabledStatus are separate fields with separate setters, and setting one
         * leaves the other unchanged.
         */
        private String status;
        private String supplierId;
        private String visitorName;
        private String supplierVisitorId;
        //有效期字段
        private String enabledStatus;
        /**
         * Default serialization matches fields by name, so declaring this field last does not
         * affect compatibility.
         */
        private String personCode;

        public String getBusinesserCode() {
            return businesserCode;
        }

        public void setBusinesserCode(String businesserCode) {
            this.businesserCode = businesserCode;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCreateTimeMH() {
            return createTimeMH;
        }

        public void setCreateTimeMH(String createTimeMH) {
            this.createTimeMH = createTimeMH;
        }
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getParkCode() {
            return parkCode;
        }

        public void setParkCode(String parkCode) {
            this.parkCode = parkCode;
        }

        public String getPersonCode() {
            return personCode;
        }

        public void setPersonCode(String personCode) {
            this.personCode = personCode;
        }


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(String supplierId) {
            this.supplierId = supplierId;
        }

        public String getSupplierVisitorId() {
            return supplierVisitorId;
        }

        public void setSupplierVisitorId(String supplierVisitorId) {
            this.supplierVisitorId = supplierVisitorId;
        }

        public String getVisitorName() {
            return visitorName;
        }

        public void setVisitorName(String visitorName) {
            this.visitorName = visitorName;
        }

        public String getEnabledStatus() {
            return enabledStatus;
        }

        public void setEnabledStatus(String enabledStatus) {
            this.enabledStatus = enabledStatus;
        }

    }
}
