package com.ralvifen.common.event;

/** Posted on EventBus when the server answers code 40020 (this version must be updated). */
public class UpdateEvent {

    private final int code;

    public UpdateEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
