/*
 * Holds an after-sale record's status and service number together with an ordered list of logistic
 * steps. Each step is a pair of strings: an option time and a content text.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class AfterSaleLogistic {
    private String status;
    private List<LogisticList> logisticList;
    private String afterSaleServiceNo;

    public String getAfterSaleServiceNo() {
        return afterSaleServiceNo;
    }

    public void setAfterSaleServiceNo(String afterSaleServiceNo) {
        this.afterSaleServiceNo = afterSaleServiceNo;
    }

    public List<LogisticList> getLogisticList() {
        return logisticList;
    }

    public void setLogisticList(List<LogisticList> logisticList) {
        this.logisticList = logisticList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing AfterSaleLogistic and cannot be
     * created on its own from outside.
     */
    public class LogisticList {
        /**
         * Kept as text; no date format is parsed or checked here.
         */
        private String optionTime;
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOptionTime() {
            return optionTime;
        }

        public void setOptionTime(String optionTime) {
            this.optionTime = optionTime;
        }
    }
}
