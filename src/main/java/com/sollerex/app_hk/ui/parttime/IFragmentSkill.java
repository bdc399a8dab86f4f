package com.sollerex.app_hk.ui.parttime;

import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillsDataList;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.List;

/**
 * A page of HKPartSkillActivity: it gets the full skill list, resets its ticks and hands back what
 * the member ticked.
 */
public interface IFragmentSkill {

    List<EmployeeSkillsBean> getSelectedSkills();

    void onReset();

    void setupAllSkills(List<EmployeeSkillsDataList> skillsList);
}
