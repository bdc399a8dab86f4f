package com.sollerex.yyrewards.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A points record of the HK rewards history.
 */
public class HKRewardsHistory implements Serializable {
    public String id;
    public String point;
    public String explain;
    public String date;
    public int type;
}
