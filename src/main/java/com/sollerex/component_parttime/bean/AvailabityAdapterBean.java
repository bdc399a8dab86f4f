package com.sollerex.component_parttime.bean;

import com.calderio.componentservice.commBean.IdNameBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a day's availability: type 1 a time range the user is available, 2 the whole day
 * unavailable, 3 a booked job (not editable).
 */
public class AvailabityAdapterBean implements Serializable {
    /**
     * Id of the day's availability record.
     */
    public String dateId;
    public int type = 1;
    public String title;
    /**
     * "HH:mm"
     */
    public String startTime;
    public String endTime;
    /**
     * The employers the user is interested in working at on that day.
     */
    public List<IdNameBean> intersteds = new ArrayList<>();
}
