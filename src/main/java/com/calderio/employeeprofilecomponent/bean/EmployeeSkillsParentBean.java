package com.calderio.employeeprofilecomponent.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A skill group of the grouped skills picker (item type 193); its sub-items are the skills.
 */
public class EmployeeSkillsParentBean extends AbstractExpandableItem<EmployeeSkillChildBean> implements MultiItemEntity {
    public static final int TYPE = 193;

    public String id;
    public String name;
    public String german;

    @Override
    public int getItemType() {
        return TYPE;
    }
}
