/*
 * Serializable top-up record in which every field, amounts and created_at included, is a String,
 * so callers parse before arithmetic.
 */
package com.sollerex.component_yypay.bean.response;

import java.io.Serializable;

public class TopUpByEWalletResponseData implements Serializable {
    /**
     * final_amount : 10.00
     * transaction_type : chargeWallet
     * created_at : 1587376269
     * gross_amount : 10.00
     */

    public String transaction_id;
    public String final_amount;
    public String transaction_type;
    public String created_at;
    public String gross_amount;
}
