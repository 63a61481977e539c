/*
 * Mutable data holder with one getter and setter per field and no logic or validation; the caller
 * fills the error, key, community, member and phone fields separately before the report is sent.
 */
package com.ralvifen.ulife.report;

import com.ralvifen.ulife.model.GuardAndKeysInfo;

import java.util.List;

/**
 * What a failed Miaodou door opening reports to the server (sent as JSON): the SDK's error code
 * and name, the keys the phone held, the community and member, whether the keys had just been
 * updated, and the phone.
 */
public class OpenDoorReport {
    /**
     * Defaults to 0 when never set, so an unfilled report cannot be told apart from an error code
     * of 0.
     */
    private int errCode;
    private String errMsg;
    /**
     * Keeps the list reference the caller passes in, not a copy, so later changes to that list
     * show up in the report.
     */
    private List<GuardAndKeysInfo.KeysInfo> keysInfo;
    private String communityPkno;
    private String communityName;
    private String memPkno;
    private String username;
    /**
     * Spelled udpateStaue as it stands; a primitive boolean, so a report whose update state was
     * never set says false.
     */
    private boolean udpateStaue;
    /**
     * A single free-form string; nothing here builds or checks its contents.
     */
    private String deviceInfo;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<GuardAndKeysInfo.KeysInfo> getKeysInfo() {
        return keysInfo;
    }

    public void setKeysInfo(List<GuardAndKeysInfo.KeysInfo> keysInfo) {
        this.keysInfo = keysInfo;
    }

    public String getCommunityPkno() {
        return communityPkno;
    }

    public void setCommunityPkno(String communityPkno) {
        this.communityPkno = communityPkno;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getMemPkno() {
        return memPkno;
    }

    public void setMemPkno(String memPkno) {
        this.memPkno = memPkno;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Uses the get prefix instead of is, so bean tools see a property named udpateStaue.
     */
    public boolean getUdpateStaue() {
        return udpateStaue;
    }

    public void setUdpateStaue(boolean udpateStaue) {
        this.udpateStaue = udpateStaue;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
