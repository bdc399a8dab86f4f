package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * The user's payment settings: is_set 1 once the settings were saved, avoid_on 1 when fingerprint payment is on for this device, member_info 1 when the profile holds what withdrawals need.
 */
public class PaymentConfig implements Serializable {
    public int is_set;
    public int avoid_on;
    public int member_info;
}
