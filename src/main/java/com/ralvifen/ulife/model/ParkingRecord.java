/*
 * Holds one group of parking records: a ymdate string and a list of Detail entries, each with a
 * car number, an addTimeTo value, an amount and a creation date, all kept as Strings with no
 * conversion.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

public class ParkingRecord implements Serializable {

	private static final long serialVersionUID = 8862131982765657753L;

	private String ymdate;

    private List<Detail> ymdata;

    public String getYmdate() {
        return ymdate;
    }

    public void setYmdate(String ymdate) {
        this.ymdate = ymdate;
    }

    public List<Detail> getYmdata() {
        return ymdata;
    }

    public void setYmdata(List<Detail> ymdata) {
        this.ymdata = ymdata;
    }

    /**
     * Detail is a non-static inner class, so each one keeps a reference to its enclosing
     * ParkingRecord. Serializing a Detail also writes that ParkingRecord, and a new Detail is
     * created with record.new Detail().
     */
    public class Detail implements Serializable {

		private static final long serialVersionUID = -7918628668045968199L;
		
		private String carNo;

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        private String addTimeTo;

        public String getAddTimeTo() {
            return addTimeTo;
        }

        public void setAddTimeTo(String addTimeTo) {
            this.addTimeTo = addTimeTo;
        }

        private String money;
        private String createDate;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
