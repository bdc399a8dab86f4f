package com.sollerex.component_parttime.bean.response;

/**
 * The pay estimated for the chosen start/end and break time (attendance/check-out/salary).
 */
public class JobSalaryResponseData {
    public String job_salary;
}
