package com.sollerex.yyrewards.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Whether the member checked in on the asked day (GET /reward-point/has-checkin).
 */
public class IsCheckInResponseBean implements Serializable {
    public int code;
    public String message;
    public boolean data;
}
