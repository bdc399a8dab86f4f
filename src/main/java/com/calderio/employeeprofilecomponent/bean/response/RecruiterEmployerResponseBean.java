package com.calderio.employeeprofilecomponent.bean.response;

/**
 * Plain answer of the recruiter employer list.
 */
public class RecruiterEmployerResponseBean {
    public int code;
    public String message;
}
