/*
 * Describes one community with eight String fields and a char audit flag, each behind a getter and
 * setter with no other logic. Serializable lets an instance pass through Java serialization, and
 * both field types, String and char, support it.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * 小区
 */
public class SysCommunity implements Serializable {
    private String communityPkno;//小区主键,小区id
    private String communityName;//小区名称
    private String address;//小区地址
    private String description;//小区描述
    /**
     * Stored as text, so leading zeros survive; no format check is made.
     */
    private String zipcode;//区号
    private String cityName;//城市名称
    private String companyPkno;//公司主键
    private String areaPkno;//所属地区
    /**
     * A primitive char, so it is never null; an unset value is the char with code 0, so a
     * comparison with any letter or digit is false until it is set.
     */
    private char isauditFlag;//是否审核过

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompanyPkno() {
        return companyPkno;
    }

    public void setCompanyPkno(String companyPkno) {
        this.companyPkno = companyPkno;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityPkno() {
        return communityPkno;
    }

    public void setCommunityPkno(String communityPkno) {
        this.communityPkno = communityPkno;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public char getIsauditFlag() {
        return isauditFlag;
    }

    public void setIsauditFlag(char isauditFlag) {
        this.isauditFlag = isauditFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaPkno() {
        return areaPkno;
    }

    public void setAreaPkno(String areaPkno) {
        this.areaPkno = areaPkno;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

}
