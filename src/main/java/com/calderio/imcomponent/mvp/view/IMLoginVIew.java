/*
 * View contract, extending IBasicView, that reports whether the IM login succeeded.
 */
package com.calderio.imcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

public interface IMLoginVIew extends IBasicView {
    /**
     * im 登录成功
     */
    void loginSuccess();

    /**
     * im 登录失败
     */
    void loginFailed();
}
