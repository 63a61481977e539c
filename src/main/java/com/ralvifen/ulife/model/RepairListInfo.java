/*
 * Holds one repair order's data: identifiers, reporter and repairer contacts, category and item
 * names, status code and text, dates already formatted as Strings, charges, ratings and reviews.
 * It also holds a nested PositionInfo and an ordered list of RepairProcess steps. Fields are
 * scattered among their accessors, and several setters use parameter names that differ from their
 * fields, which has no effect on behaviour. Nothing is computed or checked here: every value,
 * including amounts and scores, is stored and returned exactly as set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

public class RepairListInfo implements Serializable {
	private String repairPkno;// 编号
	private String repairNumber;// 维修单号
	private String reporter;// 报修人
	private String reporterTel;// 报修人电话
	private String cate;// 分类
	private String repairFor;// 维修类型
	private String subItemName;//子科目名称
	private String mainItemName;//主科目名称
	/**
	 * The four rating fields are independent Strings. ranking is not derived from the other three
	 * here, so a caller showing all four must set each one.
	 */
	private String ranking;//总评分
	private String responseRanking;//响应评分
	private String mannerRanking;//态度评分
	private String qualityRanking;//质量评分
	private String review;//维修评价
	/**
	 * Problem images and review images are each a single String, not a list, so if several URLs
	 * are packed into one value, splitting them happens outside this class.
	 */
	private String imgsUrl;// 图片
	private String reviewImgsUrl;// 评价图片
	private String problemDesc;// 问题描述
	/**
	 * recordStatus holds the raw code and recordStatusStr its text. Their setters are independent,
	 * so changing one leaves the other as it was.
	 */
	private String recordStatus;// 状态码
	private String recordStatusStr;// 记录状态
	private String createDatetimeFormattedStr;// 创建时间

	private String appointmentDateFormattedStr;// 约定时间
	public String getAppointmentDateFormattedStr() {
		return appointmentDateFormattedStr;
	}

	public void setAppointmentDateFormattedStr(String appointmentDateFormattedStr) {
		this.appointmentDateFormattedStr = appointmentDateFormattedStr;
	}

	/**
	 * Each date field is kept as already formatted text, so comparing or sorting dates needs
	 * parsing by the caller; nothing here converts formats or time zones.
	 */
	private String expectedDateFormattedStr;// 期望完成时间

	private String completeDatetimeFormattedStr;// 完成时间

	private String housePkno;//房子的id


	private String fixedDateFormattedStr;// 预约时间
	public String getFixedDateFormattedStr() {
		return fixedDateFormattedStr;
	}

	public void setFixedDateFormattedStr(String fixedDateFormattedStr) {
		this.fixedDateFormattedStr = fixedDateFormattedStr;
	}

	/**
	 * Returns repairHourAmount, which is declared further down; Java lets a method refer to a
	 * field that is declared later in the class.
	 */
	public String getRepairHourAmount() {
		return repairHourAmount;
	}

	public void setRepairHourAmount(String repairHourAmount) {
		this.repairHourAmount = repairHourAmount;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * paymentType, paymentStatus and paymentFlag are separate Strings with no link enforced
	 * between them, so a given status implies no particular type or flag value here.
	 */
	private String paymentType;// 支付方式
	private String paymentStatus;// 支付状态
	private String materialName;// 材料名称
	/**
	 * abortRepairReason and refuseReason are distinct fields, so a value stored in one is not
	 * visible through the other's getter.
	 */
	private String abortRepairReason;

	public String getAbortRepairReason() {
		return abortRepairReason;
	}

	public void setAbortRepairReason(String abortRepairReason) {
		this.abortRepairReason = abortRepairReason;
	}

	private String repairHourAmount;// 维修工时
	private String paymentAmount;// 支付金额
	private String refuseReason;//拒绝原因
	private String finishRepairDesc;//完成维修描述

	private String repairChargeDescription;//维修/返修费用收费标准
	public String getRepairChargeDescription() {
		return repairChargeDescription;
	}

	public void setRepairChargeDescription(String repairChargeDescription) {
		this.repairChargeDescription = repairChargeDescription;
	}


	private String repairerName;//维修员名称
	private PositionInfo positionInfo;
	private String repairerTel;//维修员电话
	/**
	 * Process steps in the order the list was set. The reference is stored as given and returned
	 * unchanged, so changes made through the getter affect this object.
	 */
	private List<RepairProcess> repairProcessList;

	private String paymentFlag;//是否用于收费维修组

	public String getPaymentFlag() {
		return paymentFlag;
	}

	public void setPaymentFlag(String paymentFlag) {
		this.paymentFlag = paymentFlag;
	}

	public String getCompleteDatetimeFormattedStr() {
		return completeDatetimeFormattedStr;
	}

	public void setCompleteDatetimeFormattedStr(String completeDatetimeFormattedStr) {
		this.completeDatetimeFormattedStr = completeDatetimeFormattedStr;
	}

	public String getRepairerName() {
		return repairerName;
	}

	public void setRepairerName(String repairerName) {
		this.repairerName = repairerName;
	}

	public String getEstimateRepairAmount() {
		return estimateRepairAmount;
	}

	public void setEstimateRepairAmount(String estimateRepairAmount) {
		this.estimateRepairAmount = estimateRepairAmount;
	}

	/**
	 * estimateRepairAmount is independent of paymentAmount; an estimate set here is not copied
	 * into the payment amount.
	 */
	private String estimateRepairAmount;//维修预估费用


	public String getCreateDatetimeFormattedStr() {
		return createDatetimeFormattedStr;
	}

	/**
	 * The parameter is spelled createDateTimeFormattedStr, yet it is assigned to
	 * createDatetimeFormattedStr, and the bean property follows the method name.
	 */
	public void setCreateDatetimeFormattedStr(String createDateTimeFormattedStr) {
		this.createDatetimeFormattedStr = createDateTimeFormattedStr;
	}


	public String getExpectedDateFormattedStr() {
		return expectedDateFormattedStr;
	}

	public void setExpectedDateFormattedStr(String expectDateFormattedStr) {
		this.expectedDateFormattedStr = expectDateFormattedStr;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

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

	public String getRepairerTel() {
		return repairerTel;
	}

	public void setRepairerTel(String repairerTel) {
		this.repairerTel = repairerTel;
	}

	public String getImgsUrl() {
		return imgsUrl;
	}

	public void setImgsUrl(String imgsUrl) {
		this.imgsUrl = imgsUrl;
	}

	public String getReviewImgsUrl() {
		return reviewImgsUrl;
	}

	public void setReviewImgsUrl(String reviewImgsUrl) {
		this.reviewImgsUrl = reviewImgsUrl;
	}

	public String getProblemDesc() {
		return problemDesc;
	}

	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}

	public String getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	public String getRecordStatusStr() {
		return recordStatusStr;
	}

	public void setRecordStatusStr(String recordStatusStr) {
		this.recordStatusStr = recordStatusStr;
	}

	public String getRepairPkno() {
		return repairPkno;
	}

	public void setRepairPkno(String repairPkno) {
		this.repairPkno = repairPkno;
	}

	public String getRepairNumber() {
		return repairNumber;
	}

	public void setRepairNumber(String repairNumber) {
		this.repairNumber = repairNumber;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getRepairFor() {
		return repairFor;
	}

	public void setRepairFor(String repairFor) {
		this.repairFor = repairFor;
	}

	public String getResponseRanking() {
		return responseRanking;
	}

	public void setResponseRanking(String responseRanking) {
		this.responseRanking = responseRanking;
	}

	public String getMannerRanking() {
		return mannerRanking;
	}

	public void setMannerRanking(String mannerRanking) {
		this.mannerRanking = mannerRanking;
	}

	public String getQualityRanking() {
		return qualityRanking;
	}

	public void setQualityRanking(String qualityRanking) {
		this.qualityRanking = qualityRanking;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getFinishRepairDesc() {
		return finishRepairDesc;
	}

	/**
	 * The parameter is named remark but the value lands in finishRepairDesc, so callers pass the
	 * completion description here.
	 */
	public void setFinishRepairDesc(String remark) {
		this.finishRepairDesc = remark;
	}

	/**
	 * Static nested and Serializable with a fixed serialVersionUID, so elements of
	 * repairProcessList serialize with the outer object, and compatible field changes can still
	 * read older data.
	 */
	public static class RepairProcess implements Serializable {

		private static final long serialVersionUID = 2479930051252445646L;
		private String processDesc;
		private String createTime;

		public String getProcessDesc() {
			return processDesc;
		}

		public void setProcessDesc(String processDesc) {
			this.processDesc = processDesc;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

	}


	public String getSubItemName() {
		return subItemName;
	}

	public void setSubItemName(String subItemName) {
		this.subItemName = subItemName;
	}
	public String getMainItemName() {
		return mainItemName;
	}

	public void setMainItemName(String mainItemName) {
		this.mainItemName = mainItemName;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public List<RepairProcess> getRepairProcessList() {
		return repairProcessList;
	}

	public void setRepairProcessList(List<RepairProcess> repairProcessList) {
		this.repairProcessList = repairProcessList;
	}

	/**
	 * Static nested like RepairProcess. problemName and warrantyEndDate are plain Strings, so any
	 * warranty-expiry check must parse the date elsewhere.
	 */
	public static class PositionInfo implements Serializable {

		private static final long serialVersionUID = -1892270488226317434L;
		private String problemName;
		private String warrantyEndDate;

		public String getProblemName() {
			return problemName;
		}

		public void setProblemName(String problemName) {
			this.problemName = problemName;
		}

		public String getWarrantyEndDate() {
			return warrantyEndDate;
		}

		public void setWarrantyEndDate(String warrantyEndDate) {
			this.warrantyEndDate = warrantyEndDate;
		}
	}

	public String getHousePkno() {
		return housePkno;
	}

	/**
	 * The parameter housePkn is assigned to housePkno; only the method name determines the
	 * property name.
	 */
	public void setHousePkno(String housePkn) {
		this.housePkno = housePkn;
	}

	public PositionInfo getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(PositionInfo positionInfo) {
		this.positionInfo = positionInfo;
	}

}
