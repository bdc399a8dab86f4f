package com.sollerex.yyrewards.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One points record: type 0 = earned, 1 = spent; point, explanation and date.
 */
public class HistoryPointsBean implements Serializable {
    public int type;
    public String point;
    public String explain;
    public String date;
}
