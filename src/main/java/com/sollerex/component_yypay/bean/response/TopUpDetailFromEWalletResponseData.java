/*
 * Holds one e-wallet top-up detail record, with every value kept as a string.
 */
package com.sollerex.component_yypay.bean.response;

public class TopUpDetailFromEWalletResponseData {

    public String id;
    public String created_at;
    public String type;
    public String name;
    public String final_amount;
}
