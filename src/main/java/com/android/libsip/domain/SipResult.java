package com.android.libsip.domain;

public class SipResult {
    /**
     * Outcome holder: a success flag and a reason; both start false and null.
     */
    public static class Result {
        public  boolean isSuccess;
        public  String reason;
    }
}
