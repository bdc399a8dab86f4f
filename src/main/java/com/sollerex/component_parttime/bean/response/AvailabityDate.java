package com.sollerex.component_parttime.bean.response;

/**
 * A date of the availability calendar that has an availability record.
 */
public class AvailabityDate {
    /**
     * "yyyy-MM-dd"
     */
    public String date;
    /**
     * 1 available at set times, 2 unavailable all day.
     */
    public int type;
}
