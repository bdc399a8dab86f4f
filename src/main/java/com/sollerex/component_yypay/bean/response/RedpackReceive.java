/*
 * Received amount as a string, an id string and an int status.
 */
package com.sollerex.component_yypay.bean.response;

public class RedpackReceive {
    /**
     * receive_money : 5.00
     * status : 1
     */

    public String receive_money;
    public String e_id;
    public int status;
}
