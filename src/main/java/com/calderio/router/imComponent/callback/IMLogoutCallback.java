/*
 * Receives the result of imLogout; a failure carries no reason.
 */
package com.calderio.router.imComponent.callback;

/**
 * Exit callback
 */
public interface IMLogoutCallback {
    void logoutSuccess();

    void logoutFailed();
}
