package com.sollerex.yyrewards.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sort and point-range filter of the rewards browse page.
 */
public class FilterSortBean implements Serializable {
    public int sort;
    public int startPoint;
    public int endPoint;
}
