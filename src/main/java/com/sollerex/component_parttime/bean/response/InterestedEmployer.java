package com.sollerex.component_parttime.bean.response;

import java.io.Serializable;

/**
 * An employer the user marked as interested in.
 */
public class InterestedEmployer implements Serializable {
    public String id;
    public String name;
    public boolean isCheck;
}
