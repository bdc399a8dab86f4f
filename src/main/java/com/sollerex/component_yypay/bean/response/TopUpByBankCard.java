/*
 * Serializable top-up result from a card payment, including nested payment method details.
 */
package com.sollerex.component_yypay.bean.response;

import java.io.Serializable;

public class TopUpByBankCard implements Serializable {

    /**
     * status and error start as empty strings and requiresAction as false, so unset values read as
     * empty or false, not null.
     */
    public String status = "";
    public String error = "";
    public boolean requiresAction = false;
    public String clientSecret;
    public String paymentIntentId;
    public String id;
    public String created_at;
    public String amount;
    public PaymentMethodDetailsResponseData payment_method_details;
}
