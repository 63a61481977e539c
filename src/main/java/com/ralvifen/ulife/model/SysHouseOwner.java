/*
 * Holds one owner's tie to a house in a community as eight Strings and two char flags, each with a
 * getter and setter and no other logic. Serializable lets an instance pass whole through Java
 * serialization.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class SysHouseOwner implements Serializable {

    private String ownerPkno;//业主id
    private String communityPkno;//所属的小区ID

    private String houseNo;//所属的房间
    private String ownerName;//房间所属人
    /**
     * Two separate phone fields; neither falls back to the other when null.
     */
    private String ownertelNo1;//联系电话1
    private String ownertelNo2;//联系电话2
    /**
     * Kept as a String, so the number stays exactly as given, leading zeros included.
     */
    private String owneridcardNo;//身份证号
    /**
     * Both char flags default to the char with code 0 until set and are never null, so checks
     * against any code letter fail on an object that was never filled.
     */
    private char isownerFlag;//是否本人业主
    private String createTime;//生效时间
    private char isauditFlag;//是否已经审核,审核标志

    public String getHouseNo() {
        return houseNo;
    }

    /**
     * The parameter is named housePkno, but its value goes into houseNo, the field that getHouseNo
     * returns.
     */
    public void setHouseNo(String housePkno) {
        this.houseNo = housePkno;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public char getIsownerFlag() {
        return isownerFlag;
    }

    public void setIsownerFlag(char isownerFlag) {
        this.isownerFlag = isownerFlag;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwneridcardNo() {
        return owneridcardNo;
    }

    public void setOwneridcardNo(String owneridcardNo) {
        this.owneridcardNo = owneridcardNo;
    }

    public String getOwnertelNo1() {
        return ownertelNo1;
    }

    public void setOwnertelNo1(String ownertelNo1) {
        this.ownertelNo1 = ownertelNo1;
    }

    public String getOwnertelNo2() {
        return ownertelNo2;
    }

    public void setOwnertelNo2(String ownertelNo2) {
        this.ownertelNo2 = ownertelNo2;
    }

    public char getIsauditFlag() {
        return isauditFlag;
    }

    public void setIsauditFlag(char isauditFlag) {
        this.isauditFlag = isauditFlag;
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
}
