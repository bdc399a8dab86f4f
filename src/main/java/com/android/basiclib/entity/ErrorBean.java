package com.android.basiclib.entity;

/**
 * A reply that carries only a code and a message (code 200 means success).
 */
public class ErrorBean {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorBean{code=" + code + ", message='" + message + "'}";
    }
}
