package com.calderio.employeeprofilecomponent.bean.response;

import java.util.List;

/**
 * Plain answer of the recruiter employer list.
 */
public class RecruiterEmployerResponseBean {
    public int code;
    public String message;
    public List<RecruiterEmployerResponseData> data;
}
