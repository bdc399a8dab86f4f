package com.sollerex.component_parttime.bean.response;

import java.io.Serializable;

/**
 * An employer the user marked as interested in.
 */
public class InterestedEmployer implements Serializable {
    public String id;
    public String name;
    public boolean isCheck;
    /**
     * The letter group the employer is listed under (sort), numbered in list order.
     */
    public int groupId;
    public String sort;
}
