/*
 * Holds one owner's link to a property as flat strings: names and Pkno codes for the province,
 * city, area, community, building, parts and house, plus the owner's name, phone, type code, ID
 * card number and Pkno values. Every field starts null and is read or replaced only through its
 * getter and setter. Nothing is validated, trimmed or derived, so keeping the fields consistent,
 * such as a name matching its Pkno, is up to whoever fills the object.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class structure; adding, removing or
 * retyping a field changes it, and copies serialized before the change no longer deserialize.
 */
public class MemCommunityOwnerLinkVo implements Serializable{

	/**
	 * Each place level is kept as a display name plus a separate Pkno field further down, and the
	 * two are set independently.
	 */
	private String provincesName;
	private String cityName;
	private String cityPkno;
	private String areaName;
	private String communityName;
	private String houseNo;
	private String buildingName;
	private String partsName;
	private String provincesPkno;
	private String areaPkno;
	private String housePkno;
	private String partsPkno;
	private String ownerName;
	private String ownerTel;
	private String ownerTypeCode;
	private String owneridcardNo;
	private String buildingPkno;
	private String communityPkno;
	/**
	 * ownerPkno and ownermemPkno are two distinct values with their own accessors; setting one
	 * does not touch the other.
	 */
	private String ownerPkno;
	private String ownermemPkno;

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public String getOwnerTel() {
		return ownerTel;
	}

	public void setOwnerTel(String ownerTel) {
		this.ownerTel = ownerTel;
	}

	public String getProvincesPkno() {
		return provincesPkno;
	}

	public void setProvincesPkno(String provincesPkno) {
		this.provincesPkno = provincesPkno;
	}

	public String getProvincesName() {
		return provincesName;
	}

	public void setProvincesName(String provincesName) {
		this.provincesName = provincesName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public String getCityPkno() {
		return cityPkno;
	}

	public void setCityPkno(String cityPkno) {
		this.cityPkno = cityPkno;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getPartsName() {
		return partsName;
	}

	public void setPartsName(String partsName) {
		this.partsName = partsName;
	}

	public String getHousePkno() {
		return housePkno;
	}

	public void setHousePkno(String housePkno) {
		this.housePkno = housePkno;
	}

	public String getAreaPkno() {
		return areaPkno;
	}

	public void setAreaPkno(String areaPkno) {
		this.areaPkno = areaPkno;
	}

	public String getPartsPkno() {
		return partsPkno;
	}

	public void setPartsPkno(String partsPkno) {
		this.partsPkno = partsPkno;
	}

	/**
	 * This accessor pair is spelled ownertypeCode, so introspection and JSON mapping that go by
	 * getters and setters name the property ownertypeCode, not ownerTypeCode.
	 */
	public String getOwnertypeCode() {
		return ownerTypeCode;
	}

	public void setOwnertypeCode(String ownerTypeCode) {
		this.ownerTypeCode = ownerTypeCode;
	}

	public String getOwneridcardNo() {
		return owneridcardNo;
	}

	public void setOwneridcardNo(String owneridcardNo) {
		this.owneridcardNo = owneridcardNo;
	}

	public String getBuildingPkno() {
		return buildingPkno;
	}

	public void setBuildingPkno(String buildingPkno) {
		this.buildingPkno = buildingPkno;
	}

	public String getCommunityPkno() {
		return communityPkno;
	}

	public void setCommunityPkno(String communityPkno) {
		this.communityPkno = communityPkno;
	}

	public String getOwnerPkno() {
		return ownerPkno;
	}

	public void setOwnerPkno(String ownerPkno) {
		this.ownerPkno = ownerPkno;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getOwnermemPkno() {
		return ownermemPkno;
	}

	public void setOwnermemPkno(String ownermemPkno) {
		this.ownermemPkno = ownermemPkno;
	}

}
