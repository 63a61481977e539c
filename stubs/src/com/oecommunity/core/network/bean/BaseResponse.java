/* Stand-in for the door SDK's (com.oecommunity.core) server reply: code ("200" is success), msg and data. */
package com.oecommunity.core.network.bean;

public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public BaseResponse(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
