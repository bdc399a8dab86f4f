package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 简历动态；action_type 1 查看 2 入选 3 拒绝 4 面试 5 录用
 */
public class ResumeLogsBean {
    public String id;
    public int action_type;
    public String employer_name;
    public String description;
    public String date;
    public String time;
}
