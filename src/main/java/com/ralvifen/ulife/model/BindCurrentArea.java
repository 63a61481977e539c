/*
 * Holds one bound house record as a plain serializable bean. Each private field is read and
 * written only through its own getter and setter, with no validation, defaults or links between
 * fields. Setters store whatever value they are given, including null, and the object does no
 * other work. The fixed serialVersionUID lets instances written by Java serialization be read back
 * after compatible field changes.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * 绑定的当前小区信息
 */
public class BindCurrentArea implements Serializable {
    /**
     * The number is fixed explicitly, so the stream identity does not shift when fields are added.
     * Changing it makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7951659286662035157L;

    /**
     * statusCode and statusDesc sit beside the house data, but nothing here interprets them, and
     * the other fields are filled independently of their values.
     */
    private String statusCode;
    private String statusDesc;

    private String houseNo;
    private String buildingName;
    private String buildingCode;
    private String partsName;
    private String housePkno;
    private String areaPkno;
    private String partsPkno;
    private String ownertypeCode;
    private String isauditFlag;
    private String buildingPkno;
    private String communityPkno;
    private String ownerPkno;
    private String communityName;
    private String externalHouseId;
    /**
     * This is a primitive char, so an instance that never had it set holds the zero char rather
     * than null. Compare it against a char literal, not a String.
     */
    private char isdefaultFlag;
    /**
     * isAudit, isauditFlag and auditState are three separate fields with no code tying them
     * together. Setting one leaves the others unchanged.
     */
    private String isAudit;
    private String ownermemPkno;
    private String officeHour;
    private String houseNumber;
    private String communityNumber;
    private String houseAddress;
    private String rejectReason;
    /**
     * expireDate is kept as a raw String and is never parsed here. The boolean expired beside it
     * is stored separately and is not derived from this date.
     */
    private String expireDate;
    private boolean expired;
    /**
     * This field is null until set. When it is non-null, serializing this object also serializes
     * the AuditState value, and the same holds for ownerType and OwnerType, so both types have to
     * be serializable.
     */
    private AuditState auditState;
    private OwnerType ownerType;
    private String bindPhone;
    private String bindName;
    private String cityName;
    private String companyPkno;
    private String homepageCode;
    /**
     * This is a primitive boolean, so it reads false until set. Its accessors are named
     * getIsSupportOpenDoor and setIsSupportOpenDoor, so bean introspection sees the property as
     * isSupportOpenDoor.
     */
    private boolean isSupportOpenDoor;
    private String doorSupplier;
    private String repairChargeStandardUrl;
    /**
     * This is stored as a String rather than a boolean, and no conversion happens here, so callers
     * compare its text.
     */
    private String hasNewPrivacy;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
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

    public String getExternalHouseId() {
        return externalHouseId;
    }

    public void setExternalHouseId(String externalHouseId) {
        this.externalHouseId = externalHouseId;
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

    public String getOfficeHour() {
        return officeHour;
    }

    public void setOfficeHour(String officeHour) {
        this.officeHour = officeHour;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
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

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCompanyPkno() {
        return companyPkno;
    }

    public void setCompanyPkno(String companyPkno) {
        this.companyPkno = companyPkno;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Returns the stored flag only. Nothing recomputes it from expireDate, so the two agree only
     * if whoever fills the object sets both.
     */
    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getHomepageCode() {
        return homepageCode;
    }

    public void setHomepageCode(String homepageCode) {
        this.homepageCode = homepageCode;
    }

    public boolean getIsSupportOpenDoor() {
        return isSupportOpenDoor;
    }

    public void setIsSupportOpenDoor(boolean supportOpenDoor) {
        // The assignment omits this. because the parameter name differs from the field. If the
        // parameter were renamed to isSupportOpenDoor, this line would assign the parameter to
        // itself and the field would stay false.
        isSupportOpenDoor = supportOpenDoor;
    }

    public String getDoorSupplier() {
        return doorSupplier;
    }

    public void setDoorSupplier(String doorSupplier) {
        this.doorSupplier = doorSupplier;
    }

    public String getRepairChargeStandardUrl() {
        return repairChargeStandardUrl;
    }

    public void setRepairChargeStandardUrl(String repairChargeStandardUrl) {
        this.repairChargeStandardUrl = repairChargeStandardUrl;
    }

    public String getHasNewPrivacy() {
        return hasNewPrivacy;
    }

    public void setHasNewPrivacy(String hasNewPrivacy) {
        this.hasNewPrivacy = hasNewPrivacy;
    }
}
