/*
 * Serializable record for a binding between members. It holds ownermemPkno, membersPkno and
 * ownerkno, plus two default markers: isdefaultBundle as a char and isdefaultFlag as a string.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape, and changing fields
 * stops older serialized copies from reading back.
 */
public class BindBaseInfo implements Serializable {

    private char isdefaultBundle;
    private String ownermemPkno;
    private String membersPkno;
    private String ownerkno;
    private String isdefaultFlag;

    public String getOwnerkno() {
        return ownerkno;
    }

    public void setOwnerkno(String ownerkno) {
        this.ownerkno = ownerkno;
    }

    public char getIsdefaultBundle() {
        return isdefaultBundle;
    }

    public void setIsdefaultBundle(char isdefaultBundle) {
        this.isdefaultBundle = isdefaultBundle;
    }

    public String getIsdefaultFlag() {
        return isdefaultFlag;
    }

    public void setIsdefaultFlag(String isdefaultFlag) {
        this.isdefaultFlag = isdefaultFlag;
    }

    public String getMembersPkno() {
        return membersPkno;
    }

    public void setMembersPkno(String membersPkno) {
        this.membersPkno = membersPkno;
    }

    public String getOwnermemPkno() {
        return ownermemPkno;
    }

    public void setOwnermemPkno(String ownermemPkno) {
        this.ownermemPkno = ownermemPkno;
    }
}
