/*
 * Collects the data of one repair request as Serializable bean properties. These cover reporter
 * and owner ids, the contact phone, category and type codes, the description, images, address,
 * building, state and input time. Fields are declared beside or after their accessors rather than
 * at the top, which makes no difference at runtime. Values are stored unchanged with no
 * validation, so the caller decides the formats of inputTime, state and the flags.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class RepairInfo implements Serializable {
	private String reporter;// 报修人
	public String getOwnermemPkno() {
		return ownermemPkno;
	}

	public void setOwnermemPkno(String ownermemPkno) {
		this.ownermemPkno = ownermemPkno;
	}

	private String ownermemPkno;//业主的memPkno
	
	public String getReporter() {
		return reporter;
	}

	
	public void setReporter(String reporter) {
		this.reporter = reporter;
	}

	public String getReporterTel() {
		return reporterTel;
	}

	public void setReporterTel(String reporterTel) {
		this.reporterTel = reporterTel;
	}

	private String reporterTel;// 报修人电话
	private String cate;// 保修分类
	private String describeContent;// 问题描述
	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	private String typeCode;
	
	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getDescribeContent() {
		return describeContent;
	}

	public void setDescribeContent(String describeContent) {
		this.describeContent = describeContent;
	}

	private String state;// 状态
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * The array is stored and returned by reference, so changing an element through the getter, or
	 * through the caller's original array, also changes this object's images.
	 */
	private String[] imageArray;// 图片地址

	public String[] getImageArray() {
		return imageArray;
	}

	public void setImageArray(String[] imageArray) {
		this.imageArray = imageArray;
	}

	
	private String inputTime;
	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	private String isdeleteFlag;
	
	public String getIsdeleteFlag() {
		return isdeleteFlag;
	}

	public void setIsdeleteFlag(String isdeleteFlag) {
		this.isdeleteFlag = isdeleteFlag;
	}

	private String feedbackAddress;//报修地址

	public String getFeedbackAddress() {
		return feedbackAddress;
	}

	public void setFeedbackAddress(String feedbackAddress) {
		this.feedbackAddress = feedbackAddress;
	}

	
	
	private String buildingPkno;//楼栋编号
	

	public String getBuildingPkno() {
		return buildingPkno;
	}

	public void setBuildingPkno(String buildingPkno) {
		this.buildingPkno = buildingPkno;
	}


	private String stateDesc;//状态描述

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}
	
	/**
	 * The accessors are spelled getTCode and setTCode with a capital T, so any tool that maps
	 * properties from accessor names sees that spelling rather than the field name tCode.
	 */
	private String tCode;

	public String getTCode() {
		return tCode;
	}

	public void setTCode(String tCode) {
		this.tCode = tCode;
	}
	
	private String membersPkno;//报修人id

	public String getMembersPkno() {
		return membersPkno;
	}

	public void setMembersPkno(String membersPkno) {
		this.membersPkno = membersPkno;
	}
	
	private String companyPkno;
	public String getCompanyPkno() {
		return companyPkno;
	}

	public void setCompanyPkno(String companyPkno) {
		this.companyPkno = companyPkno;
	}

	/**
	 * Kept separately from imageArray; neither setter updates the other, so a caller that fills
	 * one form of the images must fill the other too if both are read.
	 */
	private String imgsJsonStr;
	public String getImgsJsonStr() {
		return imgsJsonStr;
	}

	public void setImgsJsonStr(String imgsJsonStr) {
		this.imgsJsonStr = imgsJsonStr;
	}
}
