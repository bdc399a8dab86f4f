package com.calderio.employeeprofilecomponent.bean.response;

import java.io.Serializable;

/**
 * A skill of the skills list (GET /employee/skills/index) as the HK skill pages take it.
 */
public class EmployeeSkillsDataList implements Serializable {
    public String id;
    public String name;
    public String en_name;
}
