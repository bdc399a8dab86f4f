package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A bank card: number, expiry ("MM/YY"), CVV, display name; save_card 1 keeps it for later payments.
 */
public class GetBankCardListResponseData implements Serializable {
    public String id;
    public String number;
    public String month;
    public String cvv;
    public String card_name;
    public String status;
    public int save_card;
}
