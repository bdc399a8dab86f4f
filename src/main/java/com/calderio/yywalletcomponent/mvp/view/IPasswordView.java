/*
 * View callbacks for setting and for validating a password, each reported as success or as failure
 * with an error text.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

public interface IPasswordView extends IBasicView {

    void setPasswordSuccess();

    void setPasswordFailed(String error);

    void validPasswordSuccess();

    void validPasswordFailed(String error);
}
