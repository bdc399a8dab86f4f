package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.List;

/**
 * Skills picker: the skill list and the result of saving the chosen skills.
 */
public interface IEmployeeSkillsView extends IBasicView {

    void getSkillsSuccess(List<EmployeeSkillsBean> data);

    void getSkillsFailed(String msg);

    void submitSkillsSuccess(String msg);

    void submitSkillsFailed(String msg);
}
