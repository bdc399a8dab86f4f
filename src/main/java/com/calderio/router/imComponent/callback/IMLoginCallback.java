/*
 * Signals a login outcome; neither method carries data, so a failure gives no reason.
 */
package com.calderio.router.imComponent.callback;

/**
 * Login result callback
 */
public interface IMLoginCallback {
    void loginSuccess();

    void loginFailed();
}
