package com.calderio.employeeprofilecomponent.bean.response;

/**
 * An employer the recruiter serves (GET recruiter/employers).
 */
public class RecruiterEmployerResponseData {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "RecruiterEmployerResponseData{id='" + id + "', name='" + name + "'}";
    }
}
