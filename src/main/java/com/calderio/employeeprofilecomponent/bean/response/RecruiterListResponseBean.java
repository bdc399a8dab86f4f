/*
 * Plain holder for the recruiter list response: status, code and message beside the list of
 * entries, with toString printing all four for logging.
 */
package com.calderio.employeeprofilecomponent.bean.response;

import java.util.List;

public class RecruiterListResponseBean {
    public String status;
    public List<RecruiterListResponseData> data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "RecruiterListResponseBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
