/*
 * Groups payment entries under a single year-and-month label. The outer object pairs that label
 * string with a list of nested Record entries, and each Record carries one payment's visitor, car,
 * amount and date strings. Neither class implements Serializable, and nothing here checks that the
 * entries fall within the labelled month.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class VisitorPayRecord {

	private String yearAndMonthDate;
	/**
	 * The list is stored and returned as the same reference, so changes made through the getter's
	 * result show up in this object; it is null until set.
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
	 * A static nested class, so records can be created without an outer instance.
	 */
	public static class Record {

		private String visitorName;
		private String carNo;
		private String einlassDate;
		private String payMoney;
		private String payDate;
		private String endDate;
		//美化后的时间
		private String payDateMH;
		/**
		 * Each MH field is set independently of its raw counterpart; nothing here derives one from
		 * the other, so whoever builds the record must fill both.
		 */
		private String endDateMH;
		private String einlassDateMH;
		public String getCarNo() {
			return carNo;
		}

		public void setCarNo(String carNo) {
			this.carNo = carNo;
		}

		public String getEinlassDate() {
			return einlassDate;
		}

		public void setEinlassDate(String einlassDate) {
			this.einlassDate = einlassDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public String getPayDate() {
			return payDate;
		}

		public void setPayDate(String payDate) {
			this.payDate = payDate;
		}

		public String getPayMoney() {
			return payMoney;
		}

		public void setPayMoney(String payMoney) {
			this.payMoney = payMoney;
		}

		public String getVisitorName() {
			return visitorName;
		}

		public void setVisitorName(String visitorName) {
			this.visitorName = visitorName;
		}

		public String getEinlassDateMH() {
			return einlassDateMH;
		}

		public void setEinlassDateMH(String einlassDateMH) {
			this.einlassDateMH = einlassDateMH;
		}

		public String getEndDateMH() {
			return endDateMH;
		}

		public void setEndDateMH(String endDateMH) {
			this.endDateMH = endDateMH;
		}

		public String getPayDateMH() {
			return payDateMH;
		}

		public void setPayDateMH(String payDateMH) {
			this.payDateMH = payDateMH;
		}

	}
}
