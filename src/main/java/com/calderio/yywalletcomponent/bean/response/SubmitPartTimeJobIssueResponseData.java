package com.calderio.yywalletcomponent.bean.response;

/**
 * Answer of reporting a job issue.
 */
public class SubmitPartTimeJobIssueResponseData {
    public String id;
    public String report_time;
}
