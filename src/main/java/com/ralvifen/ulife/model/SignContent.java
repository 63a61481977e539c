/*
 * Holds one contract record as flat mutable fields. These cover the contract's own state (id,
 * detailFlag, status, the authorisation mode and URL, dates, contract URL), the business and
 * garage it belongs to, and the payer's bank, identity and contact details. Several coded values
 * come as a code next to its display name: businessType, bankAccountType, idcardType and
 * relationship, each with a matching Name field. The class keeps each pair only as set and never
 * derives one from the other. detailFlag and status are ints that read 0 until set; every other
 * field is a String that reads null.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A collection contract (sign-up for automatic payment) with the payer's details.
 */
public class SignContent implements Serializable {
    private String id;
    /**
     * detailFlag and status are numeric codes whose meanings are not defined here. Because 0 is
     * also what an unset int reads, a caller cannot tell a real 0 from a missing value.
     */
    private int detailFlag;
    private int status;
    /**
     * The spelling authoriztionMode is part of the accessor names and matches the same field in
     * SignMode. Renaming it changes the getter and setter names that callers use.
     */
    private String authoriztionMode;
    /**
     * authorizeUrl is stored whatever the mode is; changing authoriztionMode does not clear or
     * replace it.
     */
    private String authorizeUrl;
    /**
     * businessType and businessTypeName are set independently, so a code and its name can drift
     * apart if only one is updated.
     */
    private String businessType;
    private String businessTypeName;
    private String userName;
    /**
     * bank, bankId, bankNum and bankBranchAddress are stored exactly as given: nothing here trims,
     * masks or validates an account number.
     */
    private String bank;
    private String bankId;
    private String bankNum;
    private String bankBranchAddress;
    /**
     * bankAccountType is the code and bankAccountTypeName its label. Like the other code and name
     * pairs, they are kept in step only by whoever sets them.
     */
    private String bankAccountType;
    private String bankAccountTypeName;
    /**
     * contractUrl, contractBeginDate and contractEndDate are text. No date format is enforced, and
     * nothing checks that the end date comes after the begin date.
     */
    private String contractUrl;
    private String contractBeginDate;
    private String contractEndDate;
    /**
     * garageId and garageCode are two independent identifiers; setting one leaves the other
     * unchanged.
     */
    private String garageId;
    private String garageCode;
    /**
     * contactAddress, city and province are separate strings; the address is not built from the
     * other two.
     */
    private String contactAddress;
    private String city;
    private String province;
    /**
     * idcardNum is held next to idcardType without any check that the number fits the chosen card
     * type.
     */
    private String idcardNum;
    private String idcardType;
    private String idcardTypeName;
    /**
     * mail and phone accept any string, including null or empty.
     */
    private String mail;
    private String phone;
    /**
     * relationship and relationshipName form another code and name pair with no link enforced
     * between them.
     */
    private String relationship;
    private String relationshipName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDetailFlag() {
        return detailFlag;
    }

    public void setDetailFlag(int detailFlag) {
        this.detailFlag = detailFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthoriztionMode() {
        return authoriztionMode;
    }

    public void setAuthoriztionMode(String authoriztionMode) {
        this.authoriztionMode = authoriztionMode;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getBankBranchAddress() {
        return bankBranchAddress;
    }

    public void setBankBranchAddress(String bankBranchAddress) {
        this.bankBranchAddress = bankBranchAddress;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }

    public void setBankAccountType(String bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public String getBankAccountTypeName() {
        return bankAccountTypeName;
    }

    public void setBankAccountTypeName(String bankAccountTypeName) {
        this.bankAccountTypeName = bankAccountTypeName;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getContractBeginDate() {
        return contractBeginDate;
    }

    public void setContractBeginDate(String contractBeginDate) {
        this.contractBeginDate = contractBeginDate;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public String getGarageId() {
        return garageId;
    }

    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }

    public String getGarageCode() {
        return garageCode;
    }

    public void setGarageCode(String garageCode) {
        this.garageCode = garageCode;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public void setIdcardNum(String idcardNum) {
        this.idcardNum = idcardNum;
    }

    public String getIdcardType() {
        return idcardType;
    }

    public void setIdcardType(String idcardType) {
        this.idcardType = idcardType;
    }

    public String getIdcardTypeName() {
        return idcardTypeName;
    }

    public void setIdcardTypeName(String idcardTypeName) {
        this.idcardTypeName = idcardTypeName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public void setRelationshipName(String relationshipName) {
        this.relationshipName = relationshipName;
    }

}
