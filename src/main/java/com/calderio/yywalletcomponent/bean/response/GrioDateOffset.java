package com.calderio.yywalletcomponent.bean.response;

/**
 * GIRO withdrawal settings (e-wallet/disclaimers): working days before the transfer and the saved bank account.
 */
public class GrioDateOffset {
    public String working_days;
    public String bank_id;
    public String bank_name;
    public String bank_account;
    public String bank_card_holder;
    public String bank_sort_code;
    public String bank_code;
    public String fps_number;
}
