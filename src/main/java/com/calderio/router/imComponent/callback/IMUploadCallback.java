/*
 * Receives the result of imUpload; a failure carries no reason.
 */
package com.calderio.router.imComponent.callback;

/**
 * Upload result callback
 */
public interface IMUploadCallback {
    void uploadSuccess();

    void uploadFailed();
}
