package com.android.libsip.domain;

public class SipRespond {
    /**
     * Plain reply holder: command, result text and reason, all public and mutable.
     */
    public static class Respond {
        public String cmd;
        public String result;
        public String reason;
    }
}
