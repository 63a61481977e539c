/*
 * Describes one parking card: the lot name, car number, parking space number, an end date as text,
 * and the member, parts and community Pkno values it belongs to. All fields are Strings with plain
 * getters and setters and no checks.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class ParkingCard implements Serializable {
	/**
	 * With a fixed serialVersionUID, Java uses this value instead of computing one from the class,
	 * so compatible field changes do not break reading cards serialized earlier.
	 */
	private static final long serialVersionUID = -8027125842672225918L;
	private String id;
	private String parkingLotName;
	private String carNo;
	private String membersPkno;
	private String membersPhone;
	private String partsPkno;
	private String communityPkno;
	private String parkingNo;
	/**
	 * The end date stays a String; no date parsing or comparison is done here.
	 */
	private String endDateString;
	
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getCommunityPkno() {
		return communityPkno;
	}
	public void setCommunityPkno(String communityPkno) {
		this.communityPkno = communityPkno;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getMembersPhone() {
		return membersPhone;
	}
	public void setMembersPhone(String membersPhone) {
		this.membersPhone = membersPhone;
	}
	public String getMembersPkno() {
		return membersPkno;
	}
	public void setMembersPkno(String membersPkno) {
		this.membersPkno = membersPkno;
	}
	public String getParkingLotName() {
		return parkingLotName;
	}
	public void setParkingLotName(String parkingLotName) {
		this.parkingLotName = parkingLotName;
	}
	public String getParkingNo() {
		return parkingNo;
	}
	public void setParkingNo(String parkingNo) {
		this.parkingNo = parkingNo;
	}
	public String getPartsPkno() {
		return partsPkno;
	}
	public void setPartsPkno(String partsPkno) {
		this.partsPkno = partsPkno;
	}
	public String getEndDateString() {
		return endDateString;
	}
	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}
	
	
}
