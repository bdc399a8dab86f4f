package com.calderio.employeeprofilecomponent.bean.response;

/**
 * A recruiter of the recruiter list (GET recruiter list, see ProfileApiService.getRecruiterList).
 */
public class RecruiterListResponseData {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "RecruiterListResponseData{id='" + id + "', name='" + name + "'}";
    }
}
