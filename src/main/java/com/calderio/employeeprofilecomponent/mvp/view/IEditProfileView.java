/*
 * Callbacks for a profile upload: start and failure hooks, then success, or failure with message.
 */
package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

/**
 * Editing the basic profile / password.
 */
public interface IEditProfileView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void uploadProfileSuccess();

    void uploadProfileFailed(String errMsg);
}
