package com.calderio.employeeprofilecomponent.bean.response;

/**
 * Plain answer of saving skills.
 */
public class EmployeeSkillSubmitResponseBean {
    public int code;
    public String message;
}
