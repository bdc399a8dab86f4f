package com.calderio.employeeprofilecomponent.bean.response;

import java.util.List;

/**
 * A skill group of the grouped skills list (GET /employee/skills/list) with its skills; german is the German name.
 */
public class NetherlandsEmployeeSkillResponseData {
    public String id;
    public String name;
    public String german;
    public List<SkillData> children;

    public static class SkillData {
        public String id;
        public String name;
        public String german;
    }
}
