package com.calderio.employeeprofilecomponent.bean.response;

/**
 * Plain answer of rating a recruiter.
 */
public class OperationEvaluationResponseBean {
    public int code;
    public String message;
}
