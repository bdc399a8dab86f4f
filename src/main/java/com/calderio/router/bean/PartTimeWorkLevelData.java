package com.calderio.router.bean;

import java.io.Serializable;

/**
 * The part-time work level of a member: count is the number of jobs done (a decimal string).
 */
public class PartTimeWorkLevelData implements Serializable {
    public String count;
}
