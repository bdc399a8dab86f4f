package com.sollerex.yyrewards.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the daily check-in (POST /reward-point/checkin): the points given.
 */
public class CheckInResponseBean implements Serializable {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String point;
        public String total_point;
    }
}
