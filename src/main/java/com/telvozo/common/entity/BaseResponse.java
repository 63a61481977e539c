/*
 * Response envelope read from the JSON reply: a status code, a separate business result, the
 * echoed sequence number, a message, a payload of type T and wait hints that default to zero.
 */
package com.telvozo.common.entity;

public class BaseResponse<T> {

    //网络请求返回的状态码
    public int code;
    //网络请求序列号
    public int seq;
    //请求结果提示
    public String message;
    //单次请求返回的数据
    public T data;
    //业务返回码
    public int result;
    //等待延长的秒数
    public int waitTime = 0;
    //等待取消的个数
    public int waitNum = 0;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Exposes the data field under the name params, matching the accessor naming of BaseRequest.
     */
    public T getParams() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public int getSeq() {
        return seq;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public int getWaitTime() {
        return waitTime;
    }

    /**
     * 判断请求是否成功
     *
     * @return
     */
    public boolean isOk() {
        // Only the status code decides success; result is not consulted, so a response can be ok
        // while carrying a nonzero result.
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setParams(T data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
