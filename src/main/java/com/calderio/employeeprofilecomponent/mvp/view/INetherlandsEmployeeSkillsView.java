package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.employeeprofilecomponent.bean.EmployeeSkillsParentBean;

import java.util.List;

/**
 * Grouped skills picker: the skill groups and the result of saving the chosen skills.
 */
public interface INetherlandsEmployeeSkillsView extends IBasicView {

    void getSkillsSuccess(List<EmployeeSkillsParentBean> list);

    void getSkillsFailed(String error);

    void submitSkillsSuccess(String successMsg);

    void submitSkillsFailed(String error);
}
