package com.calderio.router.app.callback;

/**
 * Hands one result back to the module that asked for it.
 */
public interface AppCallback<T> {

    void callback(T result);
}
