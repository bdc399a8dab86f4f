package com.android.basiclib.rx;

/**
 * A reply whose code is not 200: carries the server's code and message.
 */
public class ApiException extends BaseException {

    public ApiException(int code, String message) {
        super(code, message);
    }
}
