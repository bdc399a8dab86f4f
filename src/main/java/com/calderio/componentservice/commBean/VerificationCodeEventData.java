package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A mobile number and the SMS code the user entered for it.
 */
public class VerificationCodeEventData implements Serializable {
    public String mMobileNum;
    public String mVerificationCode;
}
