package com.android.libsip.domain;

/**
 * Carries only a command string; a request has no other fields.
 */
public class SipRequest {

    public static class Request {
        public String cmd;
    }
}
