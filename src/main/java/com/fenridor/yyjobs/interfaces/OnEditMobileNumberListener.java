package com.fenridor.yyjobs.interfaces;

/**
 * Host of EditMobileInputFragment: the new number ("code number") and the SMS code the member typed.
 */
public interface OnEditMobileNumberListener {
    void editMobileNumber(String mobileNumber, String verificationCode);
}
