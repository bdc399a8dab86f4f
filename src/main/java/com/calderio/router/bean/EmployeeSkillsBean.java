package com.calderio.router.bean;

import java.io.Serializable;

/**
 * A skill (work type) a member can pick, with its names per language and the selection flags the
 * skill pages keep.
 */
public class EmployeeSkillsBean implements Serializable {
    public String id;
    public String name;
    public String en_name;
    public String german_name;
    public boolean isSelected;
    public boolean checked_skill;
    public boolean checked_desire_skill;
}
