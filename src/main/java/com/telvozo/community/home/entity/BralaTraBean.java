/*
 * Serializable record of one intercom call, holding who called whom, when, for how long, and
 * whether the call was answered or the door unlocked. Apart from plain getters and setters, its
 * one piece of logic is getDeviceName, which gives a display name for the caller. That method uses
 * callerDeviceName when it is set and otherwise builds a building/unit name from srcNo. Being
 * Serializable, the whole record can be passed as one object, for example in an Intent extra.
 */
package com.telvozo.community.home.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description: 对讲记录bean
 */

public class BralaTraBean implements Serializable {

    public String neighNo;                      // 小区号
    /**
     * Numeric id of this record, kept apart from callId, which is a string.
     */
    public long recordId;                       // 记录ID
    /**
     * Shared by every record of the same call, so it can match records to other data saved under
     * that callId.
     */
    public String callId;                       // 一次通话的通话ID
    public String calledDeviceName;             // 被呼叫设备名称
    public String callerDeviceName;             // 呼叫方设备名称
    /**
     * Also used to build the fallback name in getDeviceName; its first eight characters carry the
     * building, unit and position.
     */
    public String srcNo;                        // 呼叫方NO (拍照 录像的文件名称）
    public String dstNo;                        //被呼叫NO
    public long talkTime;                       //通话开始时间
    /**
     * Seconds of talk; 0 is what an unanswered call would hold if the source sends nothing else.
     */
    public int talkLength;                      // 通话时长(秒)
    public int srcType;                         //呼叫方类型
    public int dstType;                         //被呼叫方类型
    /**
     * Only 0 and 1 are documented; nothing here checks the value.
     */
    public int netType;                         //呼叫所在网络,0-本地，1-跨网
    public int isAnswer;                        //是否接听 0-未接听，1-接听，2-呼叫中
    public int isMessage;
    public int isUnlock;                        //是否开锁  0-未开锁，1-开锁
    public long unlockTime;                     // 开锁时间戳 秒
    public String authorizedId;                 // 授权通话号码


    public String getAuthorizedId() {
        return authorizedId;
    }

    public String getCallId() {
        return callId;
    }

    public String getCalledDeviceName() {
        return calledDeviceName;
    }

    public String getCallerDeviceName() {
        return callerDeviceName;
    }

    /**
     * 没有呼叫方设备名称时，由呼叫方NO拼出 X幢X单元X 形式的名称
     */
    public String getDeviceName() {
        // A non-empty caller name always wins, even when srcNo could also give a name.
        if (!TextUtils.isEmpty(callerDeviceName)) {
            return callerDeviceName;
        }
        // The length check keeps all three substrings in range, so an srcNo that is null, empty or
        // shorter than eight characters falls through to the empty result.
        if (!TextUtils.isEmpty(srcNo) && srcNo.length() >= 8) {
            // Characters 4–5 are skipped; e.g. srcNo "01020304" gives "01幢02单元04".
            return srcNo.substring(0, 2) + "幢" + srcNo.substring(2, 4) + "单元" + srcNo.substring(6, 8);
        }
        // Returns "" rather than null, so callers can pass the result straight to a text view.
        return "";
    }

    public String getDstNo() {
        return dstNo;
    }

    public int getDstType() {
        return dstType;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public int getIsMessage() {
        return isMessage;
    }

    public int getIsUnlock() {
        return isUnlock;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public int getNetType() {
        return netType;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getSrcNo() {
        return srcNo;
    }

    public int getSrcType() {
        return srcType;
    }

    public int getTalkLength() {
        return talkLength;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setAuthorizedId(String authorizedId) {
        this.authorizedId = authorizedId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCalledDeviceName(String calledDeviceName) {
        this.calledDeviceName = calledDeviceName;
    }

    public void setCallerDeviceName(String callerDeviceName) {
        this.callerDeviceName = callerDeviceName;
    }

    public void setDstNo(String dstNo) {
        this.dstNo = dstNo;
    }

    public void setDstType(int dstType) {
        this.dstType = dstType;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setIsMessage(int isMessage) {
        this.isMessage = isMessage;
    }

    public void setIsUnlock(int isUnlock) {
        this.isUnlock = isUnlock;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setSrcNo(String srcNo) {
        this.srcNo = srcNo;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setTalkLength(int talkLength) {
        this.talkLength = talkLength;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }
}
