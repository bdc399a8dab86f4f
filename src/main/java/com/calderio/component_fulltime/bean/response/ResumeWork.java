/*
 * Holds one work entry of a résumé as getWorkList returns it, with its start and end as from and
 * to strings.
 */
package com.calderio.component_fulltime.bean.response;

import java.io.Serializable;

/**
 * Desc   : 简历中的一段工作经历；working 1 表示仍在职（没有结束日期）
 */
public class ResumeWork implements Serializable {
    public String id;
    public String company;
    public String position;
    public String from;
    public String to;
    public int working;
    public String responsibility;
}
