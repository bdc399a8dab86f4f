package com.calderio.yywalletcomponent.bean.response;

/**
 * The new e-wallet's header figures (GET /employee/payment/index): salary under review, earned since joining and
 * this month, the job deposit, the join date (unix seconds), pending deductions ("current") and whether weekly
 * rewards are on ("close" when off); the yy_ / hotel_ pairs split the figures by who pays.
 */
public class NewEwalletPaymentIndex {
    public String review;
    public String joined_earned;
    public String month_earned;
    public String deposit;
    public String join_date;
    public String current;
    public String has_week_rewards;
    public String yy_review;
    public String hotel_review;
    public String yy_joined_earned;
    public String hotel_joined_earned;
}
