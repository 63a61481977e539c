/*
 * Holds the fields of one approval request as a mutable bean. Every field has a plain setter and
 * getter with no checks, so a caller fills it in piece by piece and whatever sends it reads the
 * values back unchanged.
 */
package com.talleno.cchenglib;

/**
 * Parameters of an approval action on a resident of a house (set or clear call priority).
 */
public class SubmitApprovalRequest {
    private String town;
    private String unit;
    private String room;
    private String receipt;
    private String xid;
    /**
     * Stays 0 until setApproval is called, because an unset int field defaults to zero; the string
     * fields stay null instead.
     */
    private int approval;
    private String remark;

    public void setTown(String town) {
        this.town = town;
    }

    public String getTown() {
        return town;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRoom() {
        return room;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getXid() {
        return xid;
    }

    public void setApproval(int approval) {
        this.approval = approval;
    }

    public int getApproval() {
        return approval;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
