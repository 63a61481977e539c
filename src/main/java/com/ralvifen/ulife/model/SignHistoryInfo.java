/*
 * Records one sign-in entry as five Strings, a member key, a time, a bonus, a source and an entry
 * key, each with a getter and setter. Serializable lets the whole entry pass through Java
 * serialization, since every field is a String.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * 签到列表信息
 */
public class SignHistoryInfo implements Serializable {
    private String memberPkno;//用户主键
    private String createTime;//签到时间
    /**
     * Kept as text; nothing here converts it to a number, so totals need parsing by the caller.
     */
    private String bonus;//签到送的电子币
    private String signFrom;//签到来源
    private String signPkno;//签到主键

    public String getMemberPkno() {
        return memberPkno;
    }

    public void setMemberPkno(String memberPkno) {
        this.memberPkno = memberPkno;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getSignFrom() {
        return signFrom;
    }

    public void setSignFrom(String signFrom) {
        this.signFrom = signFrom;
    }

    public String getSignPkno() {
        return signPkno;
    }

    public void setSignPkno(String signPkno) {
        this.signPkno = signPkno;
    }
}
