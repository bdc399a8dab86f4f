package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

/**
 * Customer support form: sending a message and its result.
 */
public interface ICustomerSupportView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void sendSupportSuccess();

    void sendSupportFailed(String msg);
}
