/*
 * The fields match bindJob's parameters, so the home job row can draw it, and saved sets the save
 * icon.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 公司在招的一个全职岗位
 */
public class CompanyAvailableJob {
    public String id;
    public String title;
    public String employer_name;
    public String logo;
    public String nearest;
    public String created_at;
    public String max_salary;
    public String min_salary;
    public String salary_type;
    public boolean saved;
}
