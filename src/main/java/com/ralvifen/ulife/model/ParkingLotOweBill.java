/*
 * Groups a parking lot's arrears: a date string, a total amount string and a list of per-item
 * lines, each with a name and an amount. The total is stored as given, not summed from the lines.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class ParkingLotOweBill {
	private List<OweBillDetail> oweBillDetails;
	private String arrearsDate;
	private String arrearsMoney;

	public String getArrearsDate() {
		return arrearsDate;
	}

	public void setArrearsDate(String arrearsDate) {
		this.arrearsDate = arrearsDate;
	}

	public String getArrearsMoney() {
		return arrearsMoney;
	}

	public void setArrearsMoney(String arrearsMoney) {
		this.arrearsMoney = arrearsMoney;
	}

	public List<OweBillDetail> getOweBillDetails() {
		return oweBillDetails;
	}

	public void setOweBillDetails(List<OweBillDetail> oweBillDetails) {
		this.oweBillDetails = oweBillDetails;
	}

	/**
	 * OweBillDetail is a non-static inner class, so each instance holds a reference to an
	 * enclosing ParkingLotOweBill and is created with bill.new OweBillDetail().
	 */
	public class OweBillDetail {
		private String oweMoney;
		private String oweName;

		public String getOweName() {
			return oweName;
		}

		public void setOweName(String oweName) {
			this.oweName = oweName;
		}

		public String getOweMoney() {
			return oweMoney;
		}

		public void setOweMoney(String oweMoney) {
			this.oweMoney = oweMoney;
		}
	}

}
