package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * The user's wallet, salary and points balances.
 */
public class YYPayBalanceResponseData implements Serializable {
    public String yypay_total;
    public String reward_points;
    public String salary_total;
    public String popup_url;
}
