/*
 * An unchecked exception that carries only a message describing a failed API request.
 */
package com.mx01.control.net;

/**
 * 接口请求异常
 * ================================================
 */


public class APIException extends RuntimeException {

    public APIException(String msg){
        super(msg);
    }
}
