package com.calderio.employeeprofilecomponent.bean.response;

/**
 * A recruiter of the recruiter list (GET recruiter list, see ProfileApiService.getRecruiterList).
 */
public class RecruiterListResponseData {
    public String id;
    public String name;
    public String email;
    public String avatar;

    @Override
    public String toString() {
        return "RecruiterListResponseData{id='" + id + "', name='" + name + "'}";
    }
}
