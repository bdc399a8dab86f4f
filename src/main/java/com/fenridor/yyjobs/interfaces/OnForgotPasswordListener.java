package com.fenridor.yyjobs.interfaces;

/**
 * Host of ForgotPasswordInputFragment: the e-mail or mobile ("code number") whose password is to be reset.
 */
public interface OnForgotPasswordListener {
    void forgotPasswordByMobile(String emailOrMobileNumber);
}
