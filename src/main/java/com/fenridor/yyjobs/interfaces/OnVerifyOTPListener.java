package com.fenridor.yyjobs.interfaces;

/**
 * Host of VerifyOTPFragment: send the code again, or the 6-digit code the member typed.
 */
public interface OnVerifyOTPListener {
    void resendCode();

    void verifyCode(String code);
}
