package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * The user's payment settings: is_set 1 once the settings were saved, avoid_on 1 when fingerprint payment is on for this device, member_info 1 when the profile holds what withdrawals need; the payment limits (per payment, per day) and when each was last set (epoch ms).
 */
public class PaymentConfig implements Serializable {
    public int is_set;
    public int avoid_on;
    public int member_info;
    public String limit_once;
    public String limit_day;
    public long last_set_once;
    public long last_set_day;
}
