/*
 * Describes one repairable problem type with its warranty start date and warranty status. A nested
 * RegionInfo carries two flags telling whether a private and a public category exist. All outer
 * values are Strings kept exactly as set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class RepairRegion implements Serializable{

	private static final long serialVersionUID = 2493999804906985673L;
	private String id;
	private String typeId;//问题类型id
	private String problem;//问题
	
	private String warrantyStartDate;//保修开始时间
	public String getWarrantyStartDate() {
		return warrantyStartDate;
	}


	public void setWarrantyStartDate(String warrantyStartDate) {
		this.warrantyStartDate = warrantyStartDate;
	}

	private String warrantyStatus;//保修状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getProblem() {
		return problem;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public String getWarrantyStatus() {
		return warrantyStatus;
	}

	public void setWarrantyStatus(String warrantyStatus) {
		this.warrantyStatus = warrantyStatus;
	}


	/**
	 * Static nested and, unlike the outer class, not Serializable. Both flags stay false until
	 * set, and the is-prefixed getters expose them as boolean bean properties.
	 */
	public static class RegionInfo {

		private boolean privateCateHas;
		private boolean publicCateHas;
		
		public boolean isPrivateCateHas() {
			return privateCateHas;
		}
		public void setPrivateCateHas(boolean privateCateHas) {
			this.privateCateHas = privateCateHas;
		}
		public boolean isPublicCateHas() {
			return publicCateHas;
		}
		public void setPublicCateHas(boolean publicCateHas) {
			this.publicCateHas = publicCateHas;
		}
		
		
	}
}
