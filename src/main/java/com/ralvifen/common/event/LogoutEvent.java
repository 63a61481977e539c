package com.ralvifen.common.event;

/** Posted on EventBus when the server answers code 40018 (the login is no longer valid). */
public class LogoutEvent {

    private final int code;

    public LogoutEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
