/*
 * Serializable card summary with brand and last4 strings, nested in
 * PaymentMethodDetailsResponseData.
 */
package com.sollerex.component_yypay.bean.response;

import java.io.Serializable;

public class PaymentMethodDetailsResponseCard implements Serializable {

    /**
     * brand : visa
     * last4 : 4242
     */

    public String brand;
    public String last4;
}
