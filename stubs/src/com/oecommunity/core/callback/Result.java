/* Stand-in for the door SDK's (com.oecommunity.core) request result: success, code, message and data. */
package com.oecommunity.core.callback;

public class Result<T> {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK = -1;

    private final int code;
    private final String message;
    private final T data;

    public Result(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
