/*
 * Carries the result of blackSetting: success, or failure with an error message.
 */
package com.calderio.router.imComponent.callback;

/**
 * Blacklist setting callback
 */
public interface IMBlackCallback {

    void onSuccess();

    void onFailed(String errorMsg);
}
