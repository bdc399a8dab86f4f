package com.calderio.employeeprofilecomponent.bean.response;

import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.List;

/**
 * Answer of the skills list (GET /employee/skills/index): every skill a member can pick.
 */
public class EmployeeSkillsResponseBean {
    public int code;
    public String message;
    public List<EmployeeSkillsBean> data;
}
