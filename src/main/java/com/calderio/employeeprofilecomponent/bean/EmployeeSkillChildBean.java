package com.calderio.employeeprofilecomponent.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A skill of the grouped skills picker (item type 194); german is its German name.
 */
public class EmployeeSkillChildBean implements MultiItemEntity {
    public static final int TYPE = 194;

    public String id;
    public String name;
    public String german;
    public boolean isSelected;

    @Override
    public int getItemType() {
        return TYPE;
    }
}
