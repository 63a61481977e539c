/*
 * Groups a payment summary of two String amounts with a list of oweDetail entries, each giving an
 * owed sum with its month and year as text. The class stores the list as given and does no
 * totaling or checks, so callers read each entry's fields themselves.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class ShowPaymentInfo {

    private String ubit;
    private String usePaymentFund;

    /**
     * Stores the caller's list reference directly and is null until set, so guard before
     * iterating.
     */
    private List<oweDetail> oweDetail;

    public void setUbit(String ubit) {
        this.ubit = ubit;
    }

    public String getUbit() {
        return ubit;
    }

    public String getUsePaymentFund() {
        return usePaymentFund;
    }

    public void setUsePaymentFund(String usePaymentFund) {
        this.usePaymentFund = usePaymentFund;
    }

    public void setOweDetail(List<oweDetail> oweDetail) {
        this.oweDetail = oweDetail;
    }

    public List<oweDetail> getOweDetail() {
        return oweDetail;
    }

    /**
     * Static, so entries can be created without an outer ShowPaymentInfo; all three fields are
     * Strings with no parsing.
     */
    public static class oweDetail {
        private String oweMoney;
        private String oweMonth;
        private String oweYears;

        public void setOweYears(String oweYears) {
            this.oweYears = oweYears;
        }

        public String getOweYears() {
            return oweYears;
        }

        public void setOweMonth(String oweMonth) {
            this.oweMonth = oweMonth;
        }

        public String getOweMonth() {
            return oweMonth;
        }

        public void setOweMoney(String oweMoney) {
            this.oweMoney = oweMoney;
        }

        public String getOweMoney() {
            return oweMoney;
        }
    }
}
