/*
 * Describes one parking lot area tied to a property: the parts and community Pkno values and
 * names, the lot's name and code, the businesser, supplier and person codes, the city, house
 * number, building name, house Pkno and a bound phone. Each field is a String with a plain getter
 * and setter and no checks, and it stays null until set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class ParkingLotsArea implements Serializable {

	/**
	 * A fixed serialVersionUID lets Java read instances serialized earlier after compatible field
	 * changes, instead of rejecting them over a computed mismatch.
	 */
	private static final long serialVersionUID = -2119460181216830252L;

	private String partsPkno;
	private String partsName;
	private String communityPkno;
	private String communityName;
	private String parkName;
	/**
	 * parkCode and parkName identify the lot, while businesserCode, supplierId and personCode are
	 * separate codes set independently of it.
	 */
	private String parkCode;
	private String businesserCode;
	private String supplierId;
	private String personCode;
	/**
	 * city is a single String, not a name and Pkno pair like the community and parts fields.
	 */
	private String city;
	private String houseNo;
	private String buildingName;
	private String housePkno;
	private String bindPhone;

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getHousePkno() {
		return housePkno;
	}

	public void setHousePkno(String housePkno) {
		this.housePkno = housePkno;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getPartsPkno() {
		return partsPkno;
	}

	public void setPartsPkno(String partsPkno) {
		this.partsPkno = partsPkno;
	}

	public String getPartsName() {
		return partsName;
	}

	public void setPartsName(String partsName) {
		this.partsName = partsName;
	}

	public String getCommunityPkno() {
		return communityPkno;
	}

	public void setCommunityPkno(String communityPkno) {
		this.communityPkno = communityPkno;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getParkCode() {
		return parkCode;
	}

	public void setParkCode(String parkCode) {
		this.parkCode = parkCode;
	}

	public String getBusinesserCode() {
		return businesserCode;
	}

	public void setBusinesserCode(String businesserCode) {
		this.businesserCode = businesserCode;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getPersonCode() {
		return personCode;
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}
}
