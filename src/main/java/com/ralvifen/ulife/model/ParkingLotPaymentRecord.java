/*
 * Groups payment entries under one YMDATE string. YMDATA holds the list of nested YMDATABean
 * entries, and each entry carries its own car number, an amount and two date strings. The record
 * and its entries are both Serializable, so a whole record can be serialized together with its
 * list.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * A month of parking payments.
 */
public class ParkingLotPaymentRecord implements Serializable {
    private String YMDATE;
    /**
     * The list is stored by reference: getYMDATA returns the very list that was set, so changes
     * made through it show in this record. It stays null until set.
     */
    private List<YMDATABean> YMDATA;

    public String getYMDATE() {
        return YMDATE;
    }

    public void setYMDATE(String YMDATE) {
        this.YMDATE = YMDATE;
    }

    public List<YMDATABean> getYMDATA() {
        return YMDATA;
    }

    public void setYMDATA(List<YMDATABean> YMDATA) {
        this.YMDATA = YMDATA;
    }

    /**
     * One payment of the month.
     */
    public static class YMDATABean implements Serializable {
        private String carNo;
        /**
         * money is text, so any total over a month's entries must parse each value first.
         */
        private String money;
        private String addTimeTo;
        private String createDate;

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAddTimeTo() {
            return addTimeTo;
        }

        public void setAddTimeTo(String addTimeTo) {
            this.addTimeTo = addTimeTo;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

    }

}
