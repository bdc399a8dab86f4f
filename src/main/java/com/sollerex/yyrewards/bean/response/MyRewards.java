package com.sollerex.yyrewards.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A reward the member owns (GET /memberRewards/my_rewards).
 */
public class MyRewards implements Serializable {
    public int id;
    public String title;
    public String image;
    public String icon;
    public String end_time;
    public int status;
}
