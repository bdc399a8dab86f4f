/*
 * Receives the outcome of a logout request: one callback on success, one with the failure message.
 */
package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

/**
 * Settings: logging out.
 */
public interface ISettingView extends IBasicView {

    void onLogoutSuccess();

    void onLogoutFailed(String errorMessage);
}
