/*
 * Holds one verified residence record: who is bound, which area, community, building and house it
 * concerns, and its audit and owner-type state. The values sit in private fields reached only
 * through getters and setters, with no logic between them. Several facts appear more than once in
 * different forms, such as three audit fields and an owner type kept both as a String code and as
 * an OwnerType, and no setter updates the others.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * 已认证住户：客服信息，业主列表，租客列表
 */
public class TenantInfo implements Serializable {
    private String bindName; //客服绑定姓名
    private String areaPkno;//哪个城市/或则是城市Code
    /**
     * buildingPkno and partsPkno, like buildingName and partsName, are separate fields; nothing
     * here copies one into the other.
     */
    private String buildingPkno;//所在楼栋PKNO
    private String buildingName;//楼栋名称
    private String ownermemPkno;//哪个人绑定
    private String bindPhone; //绑定电话
    private String ownerName; //用户姓名
    private String partsName; //楼栋名字
    private String communityName;//小区名字
    private String communityPkno;//小区代码
    private String houseNo;//房号
    private String buildingCode;//栋名code
    private String housePkno;//房子PKNO
    /**
     * isAudit, isauditFlag and auditState are independent; setting one leaves the other two
     * unchanged, so a reader must check which of them the incoming data fills.
     */
    private String isAudit; //是否审核的标记
    /**
     * Holds an OwnerType reference that is null until set; Java serialization of this object
     * succeeds only if any value stored here is itself serializable. ownertypeCode is kept
     * separately as a String.
     */
    private OwnerType ownerType; //是否是业主的标记
    private String partsPkno;//楼栋主键
    private String ownerPkno;//业主主键
    private String ownertypeCode;//用户类型
    /**
     * A primitive char that defaults to the char with code 0, so a comparison with any letter is
     * false until it is set.
     */
    private char isdefaultFlag;//是否默认绑定
    private String isauditFlag;//是否已经审核
    /**
     * A String, so any expiry check needs the caller to parse it; no date format is enforced here.
     */
    private String expireDate;//过期日期
    /**
     * As with ownerType, serialization needs any stored AuditState value to be serializable, while
     * a null here serializes without trouble.
     */
    private AuditState auditState;

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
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

    public String getBuildingCode() {
        return buildingCode;
    }

    public void setBuildingCode(String buildingCode) {
        this.buildingCode = buildingCode;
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

    public String getOwnertypeCode() {
        return ownertypeCode;
    }

    public void setOwnertypeCode(String ownertypeCode) {
        this.ownertypeCode = ownertypeCode;
    }

    public String getIsauditFlag() {
        return isauditFlag;
    }

    public void setIsauditFlag(String isauditFlag) {
        this.isauditFlag = isauditFlag;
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

    public char getIsdefaultFlag() {
        return isdefaultFlag;
    }

    public void setIsdefaultFlag(char isdefaultFlag) {
        this.isdefaultFlag = isdefaultFlag;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getOwnermemPkno() {
        return ownermemPkno;
    }

    public void setOwnermemPkno(String ownermemPkno) {
        this.ownermemPkno = ownermemPkno;
    }

    public AuditState getAuditState() {
        return auditState;
    }

    public void setAuditState(AuditState auditState) {
        this.auditState = auditState;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(OwnerType ownerType) {
        this.ownerType = ownerType;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }
}
