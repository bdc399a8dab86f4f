package com.android.basiclib.rx.transfrom;

/**
 * Carries a value that may be null through RxJava 2, which does not accept null items.
 */
public class Optional<T> {
    private final T data;

    public Optional(T data) {
        this.data = data;
    }

    public boolean isEmpty() {
        return data == null;
    }

    public T getData() {
        return data;
    }
}
