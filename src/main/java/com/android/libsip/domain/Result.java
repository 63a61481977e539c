package com.android.libsip.domain;

import java.util.Objects;

/**
 * Equality and hash use only msgType, so two results of the same type are equal whatever their
 * data or respond. A set or map holds one per type.
 */
public class Result {

    public Object lock = new Object();
    public int msgType;
    public byte[] data;
    public SipRespond.Respond respond;

    public Result(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Result that = (Result) obj;
        return msgType == that.msgType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(msgType);
    }
}
