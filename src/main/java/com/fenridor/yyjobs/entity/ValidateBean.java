package com.fenridor.yyjobs.entity;

/**
 * The sign-up validation answer: code 200 when the details may be used.
 */
public class ValidateBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
