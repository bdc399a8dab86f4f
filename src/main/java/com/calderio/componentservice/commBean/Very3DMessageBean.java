package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Outcome of a 3-D Secure check: the payment intent on success, else the error.
 */
public class Very3DMessageBean implements Serializable {
    public boolean success;
    public String paymentIntentId;
    public String error;

    public Very3DMessageBean(boolean success, String paymentIntentId, String error) {
        this.success = success;
        this.paymentIntentId = paymentIntentId;
        this.error = error;
    }
}
