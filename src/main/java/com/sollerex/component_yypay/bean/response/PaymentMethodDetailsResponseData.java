/*
 * Serializable wrapper around one card summary, so TopUpByBankCard can serialize with it.
 */
package com.sollerex.component_yypay.bean.response;

import java.io.Serializable;

public class PaymentMethodDetailsResponseData implements Serializable {

    /**
     * card : {"brand":"visa","last4":"4242"}
     */

    public PaymentMethodDetailsResponseCard card;
}
