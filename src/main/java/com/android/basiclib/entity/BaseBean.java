package com.android.basiclib.entity;

import com.android.basiclib.rx.transfrom.Optional;

/**
 * The server's reply envelope: code 200 means success, message explains a failure and data holds
 * the result.
 */
public class BaseBean<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * The data wrapped so that a null result can still be emitted.
     */
    public Optional<T> transform() {
        return new Optional<>(data);
    }
}
